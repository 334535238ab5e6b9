/*
 * Pages through a fixed list of ready-made views. Each page object is the View itself, which is
 * why isViewFromObject compares by identity.
 */
package com.valvalio.hodo.android.client.ui.manager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页广告图片的翻页适配器
 */
public class FocusPagerAdapter extends PagerAdapter {
	private List<View> views;

	public FocusPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A View can have only one parent, so destroyItem must remove it before the pager asks for
		// the same position again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
