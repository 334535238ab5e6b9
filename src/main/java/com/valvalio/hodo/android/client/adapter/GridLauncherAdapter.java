package com.valvalio.hodo.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.bean.LauncherInfo;

import java.util.ArrayList;

/**
 * 办理页功能表格的适配器。列表按引用保存，调用方修改后notifyDataSetChanged即可显示。
 */
public class GridLauncherAdapter extends BaseAdapter {
	private ArrayList<LauncherInfo> laus;
	private LayoutInflater mInflater;

	public GridLauncherAdapter(Context context, ArrayList<LauncherInfo> laus) {
		this.laus = laus;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return laus.size();
	}

	@Override
	public Object getItem(int position) {
		return laus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.launcher_info, null);
		}
		LauncherInfo info = laus.get(position);
		((TextView) convertView.findViewById(R.id.label)).setText(info.getLabel());
		((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(info.getDrawable());
		return convertView;
	}
}
