/*
 * Grid adapter that turns a list of LauncherInfo entries into cells inflated from
 * launcher_info_manager, reusing recycled cells through a ViewHolder stored in each view's tag.
 * Each cell shows one of two layouts: a labelled icon, or, when the entry's action is "0", only
 * the default icon inside linear_img with the label hidden.
 */
package com.valvalio.hodo.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.bean.LauncherInfo;

import java.util.ArrayList;

public class GridLauncherManagerAdapter extends BaseAdapter {

	private ArrayList<LauncherInfo> laus;

	private LayoutInflater mInflater;

	private Context mContext;

	public GridLauncherManagerAdapter(Context context,
			ArrayList<LauncherInfo> laus) {
		mContext = context;
		// The list is kept by reference, so changes made to it appear only after
		// notifyDataSetChanged.
		this.laus = laus;
		mInflater = LayoutInflater.from(mContext);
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
		// The id is just the position, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up once per inflated cell. A recycled convertView already carries its
		// holder in its tag, so the findViewById calls are skipped.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.launcher_info_manager,
					null);
			viewHolder = new ViewHolder();
			viewHolder.label = (TextView) convertView.findViewById(R.id.label);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.icon_default = (ImageView) convertView
					.findViewById(R.id.icon_default);
			viewHolder.linear_img = (RelativeLayout) convertView
					.findViewById(R.id.linear_img);
			viewHolder.linear = (LinearLayout) convertView
					.findViewById(R.id.linear);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LauncherInfo info = laus.get(position);
		// Each branch sets the visibility of every view it toggles, so a recycled cell that last
		// showed the other layout is fully reset.
		if (!info.getAction().equals("0")) {
			viewHolder.label.setVisibility(View.VISIBLE);
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.linear_img.setVisibility(View.GONE);
			viewHolder.icon.setImageDrawable(info.getDrawable());
			// An empty label is set too, so a recycled row keeps no earlier text.
			viewHolder.label.setText(info.getLabel());
		} else if (info.getAction().equals("0")) {
			viewHolder.linear_img.setVisibility(View.VISIBLE);
			viewHolder.icon_default.setImageDrawable(info.getDrawable());
			viewHolder.label.setVisibility(View.GONE);
			viewHolder.icon.setVisibility(View.GONE);
		}
		// Padding is cleared on every bind, which overrides any padding the layout declares for
		// linear.
		viewHolder.linear.setPadding(0, 0, 0, 0);
		return convertView;
	}

	class ViewHolder {
		public TextView label;
		public ImageView icon;
		public ImageView icon_default;
		public LinearLayout linear;
		public RelativeLayout linear_img;
	}
}
