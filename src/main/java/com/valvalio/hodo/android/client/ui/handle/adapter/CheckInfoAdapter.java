/*
 * Supplies the pages of a ViewPager: position 0 is a CardFragment and position 1 is a
 * RandomCheckFragment, both created with the tag passed to the constructor. Page titles and the
 * page count come from the list given to setData; until setData is called, the count is 0.
 */
package com.valvalio.hodo.android.client.ui.handle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.valvalio.hodo.android.client.base.BaseFragment;
import com.valvalio.hodo.android.client.ui.handle.fillcard.CardFragment;
import com.valvalio.hodo.android.client.ui.handle.fillcard.RandomCheckFragment;

import java.util.List;

public class CheckInfoAdapter extends FragmentPagerAdapter {

	private List<String> list;
	private String tag;

	public CheckInfoAdapter(FragmentManager fm,String tag) {
		super(fm);
		this.tag=tag;
	}

	/**
	 * 设置页面标题数据
	 * 
	 * @param list
	 */
	public void setData(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		Log.e("========>", position + "");
		BaseFragment fragment = null;
		// Only positions 0 and 1 produce a fragment and any other position yields null, so the
		// list given to setData must not hold more than two titles.
		switch (position) {
		case 0:// 證件
			fragment = CardFragment.newInstance(tag);
			break;
		case 1:// 隨機碼
			fragment = RandomCheckFragment.newInstance(tag);
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
}
