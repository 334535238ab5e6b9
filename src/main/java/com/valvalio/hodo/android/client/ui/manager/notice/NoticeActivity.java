/*
 * Shows the push notices stored on the device, latest date first, and keeps the list current while
 * the screen is open. onCreate loads every row from DBNoticeOperator, sorts the rows with
 * NoticeDateComparator and hands them to NoticeAdapter, then registers a broadcast receiver that
 * puts notices arriving later at the top. Tapping a row marks it looked in the database if it was
 * unread and opens NoticeDetailsActivity with the notice as the serializable extra notice. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.valvalio.hodo.android.client.ui.manager.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.Notice;
import com.valvalio.hodo.android.client.db.DBNoticeOperator;
import com.valvalio.hodo.android.client.ui.manager.notice.adapter.NoticeAdapter;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.util.DateUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NoticeActivity extends BaseActivity implements
		View.OnClickListener {
	private CommonTitleView titleview;
	private ListView listview;
	private NoticeAdapter adapter;
	private DBNoticeOperator operator;
	private List<Notice> notices;
	private NoticeDateComparator comparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		operator = new DBNoticeOperator(getApplicationContext());
		titleview = (CommonTitleView) findViewById(R.id.title);
		titleview.setTitle("推送通知");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new NoticeAdapter(this);
		comparator = new NoticeDateComparator();
		// The adapter and comparator must exist before this call, because loadNotices sorts with
		// the comparator and binds the adapter.
		loadNotices();
		IntentFilter i = new IntentFilter();
		i.addAction(Constant.NoticeAction.NOTICE_RECEIVER);
		// Registration comes after loadNotices, so notices and adapter are already set when the
		// first broadcast is handled.
		registerReceiver(receiver, i);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				Notice tmpNotice=(Notice)listview.getItemAtPosition(position);
				// An unread notice is switched to looked and saved before its details open, and
				// notifyDataSetChanged redraws the row as read.
				if(tmpNotice.getIsLooked()==DBNoticeOperator.ISUNLOOKED){
					tmpNotice.setIsLooked(DBNoticeOperator.ISLOOKED);
					operator.saveNotice(tmpNotice);
					adapter.notifyDataSetChanged();
				}
				if (notices.get(position)!=null){
					Intent intent = new Intent(NoticeActivity.this,NoticeDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("notice", notices.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
			}
		
		});
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The received notice is the newest, so it goes to the top of the list.
			Notice n = (Notice) intent.getSerializableExtra("addnotice");
			if (adapter != null) {
				notices.add(0, n);
				adapter.notifyDataSetChanged();
			}
		}
	};

	private void loadNotices() {
		notices = operator.queryAll();
		// An empty list skips sorting, and because Collections.sort is stable, notices with equal
		// dates keep the order that queryAll returned.
		if (notices.size()>0)Collections.sort(notices, comparator);
		adapter.setData(notices);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			onBackPressed();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	/**
	 * Orders notices by the day part of their time string, latest first: a notice on a later day
	 * gets -1 and sorts ahead, and two notices on the same day compare as 0.
	 */
	private class NoticeDateComparator implements Comparator<Notice>{

		@Override
		public int compare(Notice o1, Notice o2) {
			Date date1 = DateUtil.getDateByFormat(o1.getTime(), DateUtil.dateFormatYMD);
			Date date2 = DateUtil.getDateByFormat(o2.getTime(), DateUtil.dateFormatYMD);
			if(date1.after(date2))return -1;
			else if (date1.before(date2))return 1;
			return 0;
		}
		
	}
}
