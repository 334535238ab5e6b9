/*
 * Shows a user-information screen with two tabs, 证件验证 and 随机码验证. The activity hosts a single
 * fragment in its content area. That fragment builds a titled view whose ViewPager is fed by
 * CheckInfoAdapter and linked to a TabPageIndicator. loadData then fills in the titles. The
 * fragment lifecycle runs onCreateView before onActivityCreated, so the adapter and indicator
 * exist by the time loadData uses them. The back area in the title bar closes the activity.
 */
package com.valvalio.hodo.android.client.ui.handle.userinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.base.BaseFragment;
import com.valvalio.hodo.android.client.ui.handle.adapter.CheckInfoAdapter;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.hodo.android.widget.pagerview.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replacing android.R.id.content puts the fragment in the activity's root content view, so
		// the activity sets no layout of its own.
		Fragment fragment = new UserInfocardFragment();
		this.getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, fragment).commit();
	}
	
	/**
	 * Static, so the system can rebuild it when the activity is recreated; it closes the activity
	 * through getActivity().
	 */
	public static class UserInfocardFragment extends BaseFragment implements View.OnClickListener {

		private ViewPager mViewPager;
		
		private TabPageIndicator indicator;
		
		private CheckInfoAdapter adapter;
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			loadData();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fillcard, container, false);

			CommonTitleView title_view = (CommonTitleView) view.findViewById(R.id.title);
			title_view.setTitle("用户信息");
			view.findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
			view.findViewById(R.id.title_left_linear).setOnClickListener(this);
			mViewPager = (ViewPager) view.findViewById(R.id.message_layout_pager);
			indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
			// The adapter gets the child fragment manager, so whatever it manages is scoped to
			// this fragment rather than to the activity.
			adapter = new CheckInfoAdapter(getChildFragmentManager(),"userinfocheck");
			mViewPager.setAdapter(adapter);
			indicator.setViewPager(mViewPager);
			return view;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_linear:
				getActivity().finish();
				break;
			}
		}
		
		
		private void loadData(){
			List<String> list = new ArrayList<String>();
			String firstTitle = "证件验证";
			String secondTitle = "随机码验证";
			list.add(firstTitle);
			list.add(secondTitle);
			adapter.setData(list);
			// The indicator is told to refresh after the adapter receives its titles, so its tabs
			// match the two entries.
			indicator.notifyDataSetChanged();
		}
	}
	
	
}
