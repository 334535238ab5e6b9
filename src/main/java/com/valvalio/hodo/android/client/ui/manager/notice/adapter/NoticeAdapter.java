/*
 * Shows a list of Notice rows that the caller replaces with setData; getItem and getItemId both go
 * by list position. getView inflates only when no row is recycled, and it looks up its three views
 * every time.
 */
package com.valvalio.hodo.android.client.ui.manager.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.bean.Notice;
import com.valvalio.hodo.android.client.db.DBNoticeOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表的适配器：每行显示标题和日期，未读的显示“未读”。列表按引用保存，调用方修改后notifyDataSetChanged即可显示。
 */
public class NoticeAdapter extends BaseAdapter {
	private List<Notice> notices = new ArrayList<Notice>();
	private LayoutInflater inflater;

	public NoticeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<Notice> notices) {
		// Replacing the reference and notifying in the same step keeps getCount and getView
		// reading the same list.
		this.notices = notices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Notice getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notice_item, null);
		}
		Notice notice = notices.get(position);
		((TextView) convertView.findViewById(R.id.notice_title)).setText(notice.getTitle());
		((TextView) convertView.findViewById(R.id.notice_time)).setText(notice.getTime());
		// Both states are set because a recycled row may still show the marker of the notice it
		// held before. Any value other than ISUNLOOKED hides the marker.
		convertView.findViewById(R.id.notice_unread).setVisibility(
				notice.getIsLooked() == DBNoticeOperator.ISUNLOOKED ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
