/*
 * Adds full-width header and footer rows to a GridView by wrapping the given adapter. Every header
 * and footer takes a whole row of numColumns positions. The first position holds the view inside a
 * container stretched to the grid's width, and the rest of the row holds fillers that copy its
 * height. When footers exist, items are padded up to a full row so footers start on a new line.
 * The wrapper reads the header and footer lists on every call, but adding one is not announced to
 * the grid by this code.
 */
package com.valvalio.hodo.android.client.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头部和尾部的GridView：每个头部和尾部占满一整行（numColumns个位置），
 * 所以有头部时第一项的位置是numColumns。
 */
public class HeaderAndFooterGridView extends GridView {
	private final List<FixedView> headers = new ArrayList<FixedView>();
	private final List<FixedView> footers = new ArrayList<FixedView>();

	public HeaderAndFooterGridView(Context context) {
		super(context);
	}

	public HeaderAndFooterGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		addHeaderView(v, null, false);
	}

	public void addHeaderView(View v, Object data, boolean isSelectable) {
		headers.add(new FixedView(v, data, isSelectable));
	}

	public void addFooterView(View v, Object data, boolean isSelectable) {
		footers.add(new FixedView(v, data, isSelectable));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new FixedViewAdapter(adapter));
	}

	/**
	 * getNumColumns can be below 1 before layout; clamping to 1 keeps the slot math from dividing
	 * by zero or going negative.
	 */
	private int columns() {
		return Math.max(1, getNumColumns());
	}

	private static class FixedView {
		final View view;
		final Object data;
		final boolean selectable;
		/**
		 * Created on first getView and then reused, so the header view keeps the same parent
		 * across scrolls.
		 */
		FrameLayout container;

		FixedView(View view, Object data, boolean selectable) {
			this.view = view;
			this.data = data;
			this.selectable = selectable;
		}
	}

	/** 占满整行宽度的容器 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Takes the grid's measured width minus this container's own padding and forces
			// EXACTLY, so the content spans all columns although the grid offers only one column's
			// width.
			int width = HeaderAndFooterGridView.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** 同一行中头部/尾部之后的空位，高度与该行一致 */
	private static class FillerView extends View {
		/**
		 * The view whose height this filler copies: the row's header or footer container, or the
		 * last item; null gives zero height.
		 */
		private View rowOwner;

		FillerView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = rowOwner == null ? 0 : rowOwner.getMeasuredHeight();
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	private class FixedViewAdapter extends BaseAdapter {
		private final ListAdapter inner;

		FixedViewAdapter(ListAdapter inner) {
			this.inner = inner;
			if (inner != null) {
				inner.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						// Forwards inner changes so the grid lays out the shifted positions again.
						notifyDataSetChanged();
					}

					@Override
					public void onInvalidated() {
						notifyDataSetInvalidated();
					}
				});
			}
		}

		private int itemCount() {
			return inner == null ? 0 : inner.getCount();
		}

		/** 内容项占用的位置数（补齐到整行） */
		private int itemSlots() {
			int n = itemCount();
			// Example: 7 items in 3 columns become 9 slots, leaving 2 padding slots before the
			// first footer; without footers the count stays 7.
			return footers.isEmpty() ? n : (n + columns() - 1) / columns() * columns();
		}

		private int headerSlots() {
			return headers.size() * columns();
		}

		/** position对应的头部/尾部，内容项返回null */
		private FixedView fixedAt(int position) {
			if (position < headerSlots()) {
				// Example with 3 columns: positions 0 to 2 are header 0, and 3 to 5 are header 1.
				return headers.get(position / columns());
			}
			// A negative rest means an item or padding slot.
			int rest = position - headerSlots() - itemSlots();
			return rest >= 0 ? footers.get(rest / columns()) : null;
		}

		private boolean isFixedOwner(int position) {
			int rest = position < headerSlots() ? position : position - headerSlots() - itemSlots();
			// Only the first column of a fixed row shows the real view; the other columns get
			// fillers. This is only called for fixed positions, where rest is never negative.
			return rest % columns() == 0;
		}

		@Override
		public int getCount() {
			return headerSlots() + itemSlots() + footers.size() * columns();
		}

		@Override
		public Object getItem(int position) {
			FixedView fixed = fixedAt(position);
			if (fixed != null) {
				return isFixedOwner(position) ? fixed.data : null;
			}
			int index = position - headerSlots();
			return index < itemCount() ? inner.getItem(index) : null;
		}

		@Override
		public long getItemId(int position) {
			int index = position - headerSlots();
			// Fixed and padding slots report -1.
			return fixedAt(position) == null && index < itemCount() ? inner.getItemId(index) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False makes the grid ask isEnabled for each position, so fillers and padding can't
			// be clicked.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			FixedView fixed = fixedAt(position);
			if (fixed != null) {
				return fixed.selectable && isFixedOwner(position);
			}
			int index = position - headerSlots();
			return index < itemCount() && inner.isEnabled(index);
		}

		@Override
		public int getViewTypeCount() {
			return (inner == null ? 1 : inner.getViewTypeCount()) + 2;
		}

		@Override
		public int getItemViewType(int position) {
			FixedView fixed = fixedAt(position);
			int index = position - headerSlots();
			if (fixed != null || index >= itemCount()) {
				// Fixed and padding slots are never recycled into item positions, because the grid
				// ignores this type.
				return IGNORE_ITEM_VIEW_TYPE;
			}
			return inner.getItemViewType(index);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FixedView fixed = fixedAt(position);
			int index = position - headerSlots();
			if (fixed == null && index < itemCount()) {
				return inner.getView(index, convertView, parent);
			}
			// A new filler is made on every call because ignored types are not recycled.
			FillerView filler = new FillerView(getContext());
			if (fixed == null) {
				// Padding after the last item copies that item's height, found among the visible
				// children; if the item is off screen or there are no items, the owner is null and
				// the filler has zero height.
				int last = headerSlots() + itemCount() - 1;
				filler.rowOwner = last >= headerSlots() ? getChildAt(last - getFirstVisiblePosition()) : null;
				return filler;
			}
			if (fixed.container == null) {
				fixed.container = new FullWidthLayout(getContext());
			}
			if (isFixedOwner(position)) {
				// The view is detached from any previous parent first, because a view can have
				// only one parent and addView would otherwise throw.
				if (fixed.view.getParent() != fixed.container) {
					if (fixed.view.getParent() != null) {
						((ViewGroup) fixed.view.getParent()).removeView(fixed.view);
					}
					fixed.container.addView(fixed.view);
				}
				return fixed.container;
			}
			filler.rowOwner = fixed.container;
			return filler;
		}
	}
}
