/*
 * Tab pager whose page count and titles come from the list given to setData; each page is an
 * AccountNumFragment made for its index.
 */
package com.valvalio.hodo.android.client.ui.handle.open.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvalio.hodo.android.client.ui.handle.open.AccountNumFragment;

import java.util.List;

/**
 * 开户选号页面的标签页：每个标题一页 AccountNumFragment，页序号作为它的 position。
 */
public class OpenAccountAdapter extends FragmentPagerAdapter {

	/**
	 * Null until setData runs, which getCount treats as zero pages.
	 */
	private List<String> list;

	public OpenAccountAdapter(FragmentManager fm) {
		super(fm);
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
		// FragmentPagerAdapter calls this only for pages not already in the FragmentManager, so
		// existing pages are reused after setData.
		return AccountNumFragment.newInstance(position);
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
