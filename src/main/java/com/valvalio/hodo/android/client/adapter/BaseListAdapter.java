/*
 * Base for list adapters that keep their own copy of the rows; subclasses supply only the row
 * views and read items by position.
 */
package com.valvalio.hodo.android.client.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：保存数据列表，子类只需实现getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> data = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	public BaseListAdapter(Context context, List<T> data) {
		this.context = context;
		if (data != null) {
			// Copies the rows, so later changes to the caller's list are not seen until setData or
			// appendData runs.
			this.data.addAll(data);
		}
	}

	/**
	 * 替换全部数据
	 */
	public void setData(List<T> data) {
		this.data.clear();
		appendData(data);
	}

	/**
	 * 追加一页数据
	 */
	public void appendData(List<T> data) {
		if (data != null) {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows are replaced.
		return position;
	}
}
