/*
 * A horizontally scrolling row of equal-width text tabs, one per page of a ViewPager, that keeps
 * the highlighted tab and the current page in step. setViewPager makes this indicator the pager's
 * page listener and builds the tabs. A tap on a tab moves the pager; the pager's onPageSelected
 * comes back through setCurrentItem, which records selectedIndex and recolours every tab. Page
 * events are then handed on to the listener given to setOnPageChangeListener, and
 * notifyDataSetChanged must be called again whenever the page count or titles change.
 */
package com.valvalio.hodo.android.widget.pagerview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.hodo.android.R;

/**
 * ViewPager的标签栏：每页一个标签（标题取自适配器的getPageTitle），点击标签切换页面，
 * 当前页的标签高亮。适配器数据变化后需调用notifyDataSetChanged重建标签。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Last requested tab, kept across rebuilds; it may point past the tabs until
	 * notifyDataSetChanged clamps it.
	 */
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the tab row to the full width so the weights below can divide it.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Passing the same pager again neither re-registers the listener nor rebuilds the tabs.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			// Unhooks the old pager so its page changes stop reaching this indicator.
			viewPager.setOnPageChangeListener(null);
		}
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// A pager without an adapter gives zero tabs rather than failing.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Final copy of the loop index for the click listener below.
			final int index = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 gives each tab an equal share, e.g. three tabs on a 900px row
			// get 300px each.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Clamps after a shrink: selected 4 with 3 tabs becomes 2; with 0 tabs it becomes -1 and
		// max turns that into 0, which matches no tab and is skipped by setCurrentItem's count
		// check.
		if (selectedIndex >= count) {
			selectedIndex = count - 1;
		}
		setCurrentItem(Math.max(selectedIndex, 0));
	}

	@Override
	public void setCurrentItem(int item) {
		selectedIndex = item;
		// The pager moves only for an index inside the adapter's count; the recolour loop still
		// runs, so an out-of-range index leaves every tab unhighlighted.
		if (viewPager != null && viewPager.getAdapter() != null && item < viewPager.getAdapter().getCount()) {
			// When the page actually changes the pager reports it through onPageSelected, which
			// calls back here with the same item.
			viewPager.setCurrentItem(item);
		}
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(getResources().getColor(selected ? R.color.text_blue_color : R.color.gray_dark_text));
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Highlights the tab before passing the event on, so the outside listener sees the
		// indicator already updated.
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
