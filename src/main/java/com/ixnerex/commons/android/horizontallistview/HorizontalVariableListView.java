package com.ixnerex.commons.android.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal strip of the adapter's item views (of any width) that scrolls sideways, with at most
 * one selected item. A tap on an item goes to the click listener; selecting an item marks its view
 * selected and tells the selection listener (the AdapterView argument of both listeners is null:
 * this strip is no AdapterView).
 */
public class HorizontalVariableListView extends HorizontalScrollView {

	public enum SelectionMode {
		Single, None
	}

	public interface OnItemClickedListener {

		/**
		 * @return whether the tap was handled (else a single-selection strip selects the item)
		 */
		boolean onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private final LinearLayout itemsLayout;
	private ListAdapter adapter;
	private SelectionMode selectionMode = SelectionMode.None;
	private int selectedPosition = -1;
	private int gravityX = Gravity.LEFT;
	private int gravityY = Gravity.TOP;
	private OnItemClickedListener onItemClickedListener;
	private AdapterView.OnItemSelectedListener onItemSelectedListener;

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HorizontalVariableListView(Context context) {
		this(context, null);
	}

	public HorizontalVariableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setFillViewport(true);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		populate();
	}

	public void setSelectionMode(SelectionMode selectionMode) {
		this.selectionMode = selectionMode;
	}

	/**
	 * Where the items go along the strip when they are narrower than it.
	 */
	public void setGravity(int gravity) {
		this.gravityX = gravity;
		itemsLayout.setGravity(gravityX | gravityY);
	}

	/**
	 * Where the items go across the strip (for items lower than it).
	 */
	public void setEdgeGravityY(int gravity) {
		this.gravityY = gravity;
		itemsLayout.setGravity(gravityX | gravityY);
	}

	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	/**
	 * Selects the item (a strip without single selection ignores it).
	 *
	 * @param notify whether the selection listener is told, when the selection changes
	 */
	public void setSelectedPosition(int position, boolean notify) {
		if (selectionMode != SelectionMode.Single || position < 0 || position >= itemsLayout.getChildCount()) {
			return;
		}
		boolean changed = position != selectedPosition;
		selectedPosition = position;
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			itemsLayout.getChildAt(i).setSelected(i == position);
		}
		if (changed && notify && onItemSelectedListener != null) {
			onItemSelectedListener.onItemSelected(null, itemsLayout.getChildAt(position), position, adapter.getItemId(position));
		}
	}

	/**
	 * Scrolls so that the item is centred (as far as the strip can scroll).
	 */
	public void smoothScrollToPosition(int position) {
		if (position >= 0 && position < itemsLayout.getChildCount()) {
			View child = itemsLayout.getChildAt(position);
			smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
		}
	}

	/**
	 * Scrolls by the distance between two positions with fractions (e.g. a pager being dragged from
	 * page 2 + 0.3 to page 2 + 0.5), measured in items.
	 */
	public void smoothScrollOffset(int fromPosition, int toPosition, float fromOffset, float toOffset) {
		if (itemsLayout.getChildCount() > 0) {
			int itemWidth = itemsLayout.getChildAt(0).getWidth();
			float items = (toPosition + toOffset) - (fromPosition + fromOffset);
			smoothScrollBy(Math.round(items * itemWidth), 0);
		}
	}

	private void populate() {
		itemsLayout.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View view = adapter.getView(i, null, itemsLayout);
			view.setSelected(i == selectedPosition);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean handled = onItemClickedListener != null
							&& onItemClickedListener.onItemClick(null, view, position, adapter.getItemId(position));
					if (!handled) {
						setSelectedPosition(position, true);
					}
				}
			});
			itemsLayout.addView(view);
		}
		if (selectedPosition >= adapter.getCount()) {
			selectedPosition = -1;
		}
	}
}
