/*
 * Hosts the card-replacement pager: a ViewPager driven by CheckInfoAdapter with the tag
 * "activation", plus a TabPageIndicator bound to it. loadData then gives the adapter two titles,
 * for the ID check and the random-code check, so the pager shows CardFragment and
 * RandomCheckFragment. Tapping the left area of the title bar finishes the activity.
 */
package com.valvalio.hodo.android.client.ui.handle.fillcard;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.ui.handle.adapter.CheckInfoAdapter;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.hodo.android.widget.pagerview.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FillcardActivity extends BaseActivity implements View.OnClickListener  {

	
	private ViewPager mViewPager;
	private TabPageIndicator indicator;
	private CheckInfoAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fillcard);
		((CommonTitleView) findViewById(R.id.title)).setTitle("补换卡");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.message_layout_pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		adapter = new CheckInfoAdapter( getSupportFragmentManager(),"activation");
		mViewPager.setAdapter(adapter);
		// The indicator is bound while the adapter still reports 0 pages; loadData refreshes it
		// through notifyDataSetChanged once the titles exist.
		indicator.setViewPager(mViewPager);
		loadData();

	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;
		}
	}	
	/**
	 * The number of titles sets the page count. The adapter builds fragments only for positions 0
	 * and 1, so the list order decides which title labels which page.
	 */
	private void loadData() {
		List<String> list = new ArrayList<String>();
		String cardTitle="证件验证";
		String randomTitle="随机码验证";
		list.add(cardTitle);
		list.add(randomTitle);
		adapter.setData(list);
		indicator.notifyDataSetChanged();
	}


		
}
