/*
 * Builds the number-selection screen for opening an account: a title bar whose left area closes
 * the screen, and a CustomViewPager linked to a TabPageIndicator and filled by an
 * OpenAccountAdapter with a single page title. Each time the screen is created it also resets the
 * "startPage" entry in the private "diary" preferences to "0".
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.ui.handle.open.adapter.OpenAccountAdapter;
import com.valvalio.hodo.android.client.widget.CustomViewPager;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.hodo.android.widget.pagerview.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 开户选号页面
 * 
 */
public class OpenAccountActivity extends BaseActivity implements
		View.OnClickListener {

	private OpenAccountAdapter adapter;
	private TabPageIndicator indicator;
	private CustomViewPager mViewPager ;
	private SharedPreferences sharedPreferences ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_account);
		
		((CommonTitleView) findViewById(R.id.title)).setTitle("选号");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		
		sharedPreferences = getSharedPreferences("diary", MODE_PRIVATE);
		// commit writes synchronously, so the reset is stored before the pager and its pages are
		// created below.
		sharedPreferences.edit().putString("startPage", "0").commit() ;
		
		mViewPager = (CustomViewPager) findViewById(R.id.message_layout_pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		adapter = new OpenAccountAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// The indicator is bound before the adapter has data. notifyDataSetChanged is called after
		// setData so the tabs are rebuilt from the one-entry title list.
		indicator.setViewPager(mViewPager);
		List<String> list = new ArrayList<String>();
		String title = "选择要开户的号码";
		list.add(title);
		adapter.setData(list);
		indicator.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Both touch overrides only call the superclass, so touch handling here is the default.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return super.onTouchEvent(event);
	}
}
