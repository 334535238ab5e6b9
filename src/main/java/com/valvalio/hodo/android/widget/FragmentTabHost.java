/*
 * A TabHost whose tabs each show a fragment in one container instead of a content view. setup must
 * run before any addTab: it stores the context, fragment manager and container id and makes the
 * host TabHost's own change listener. addTab records each tab's fragment class and arguments by
 * tag. Every tab change, and the attach to the window, goes through doTabChanged, which uses one
 * transaction to detach the shown fragment and add or re-attach the chosen one, with lastTab
 * tracking what is on screen.
 */
package com.valvalio.hodo.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个标签对应一个Fragment的TabHost：切换标签时在containerId中显示对应的Fragment
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	/**
	 * Keyed by tab tag; a tag added through plain addTab(TabSpec) has no entry, so doTabChanged
	 * ignores it.
	 */
	private final Map<String, TabInfo> tabs = new HashMap<String, TabInfo>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private OnTabChangeListener onTabChangeListener;
	/**
	 * Null until the first change, so the first transaction detaches nothing.
	 */
	private TabInfo lastTab;

	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		/**
		 * Created on first selection, or found in the manager when the tab is added, then kept so
		 * later selections only re-attach it.
		 */
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		// Registered through super because the override below only stores the caller's listener;
		// the host must stay TabHost's real listener so fragments swap before the caller is told.
		super.setOnTabChangedListener(this);
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener listener) {
		onTabChangeListener = listener;
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The visible content is the fragment in containerId, so TabHost only gets an empty
		// zero-size view per tab.
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				View v = new View(context);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		});
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);
		// A fragment the manager already holds under this tag is reused and re-attached rather
		// than added a second time.
		info.fragment = manager.findFragmentByTag(tag);
		// Stored before the addTab call below so a tab change that call fires can already find the
		// entry.
		tabs.put(tag, info);
		addTab(tabSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The first tab is shown once the host is on screen.
		doTabChanged(getCurrentTabTag());
	}

	@Override
	public void onTabChanged(String tabId) {
		doTabChanged(tabId);
		if (onTabChangeListener != null) {
			onTabChangeListener.onTabChanged(tabId);
		}
	}

	private void doTabChanged(String tabId) {
		TabInfo newTab = tabs.get(tabId);
		// Unknown tags and the tab already shown build no transaction, so the onAttachedToWindow
		// call after the first tab was shown does nothing.
		if (newTab != null && newTab != lastTab) {
			FragmentTransaction ft = manager.beginTransaction();
			if (lastTab != null && lastTab.fragment != null) {
				ft.detach(lastTab.fragment);
			}
			if (newTab.fragment == null) {
				newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
				ft.add(containerId, newTab.fragment, newTab.tag);
			} else {
				ft.attach(newTab.fragment);
			}
			lastTab = newTab;
			ft.commit();
			// Runs the transaction now, so the new fragment is in place before the caller's
			// listener is notified.
			manager.executePendingTransactions();
		}
	}
}
