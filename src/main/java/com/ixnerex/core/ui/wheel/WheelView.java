/*
 * Draws a three-slot vertical picker by rebuilding its child views from the adapter around
 * currentItem whenever the selection, the adapter or the adapter's data changes. The wheel keeps
 * every touch for itself and feeds it to a gesture detector. Drags and taps become moveBy steps,
 * which are clamped to the adapter's range and applied through setCurrentItem. No selection takes
 * effect until an adapter is set.
 */
package com.ixnerex.core.ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.core.ui.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker that shows the current item of its adapter between the one before and the one
 * after. Dragging up or down moves the current item one step per item height; a tap on the item
 * before or after selects it. Each change of the current item is told to the changing listeners.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 3;
	private static final float SIDE_ITEM_ALPHA = 0.4f;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final GestureDetector gestureDetector;
	/**
	 * Drag distance not yet turned into whole steps. It is reset on each touch down, and the
	 * remainder carries over between scroll events so slow drags still add up.
	 */
	private float scrolledDistance;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a scrolling parent from taking over the drag. Returning true lets the
				// detector deliver the later scroll and tap events.
				scrolledDistance = 0;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so dragging up moves to later
				// items. With a 300 px height the item height is 100, so 250 px gives 2 steps and
				// leaves 50.
				scrolledDistance += distanceY;
				int itemHeight = getItemHeight();
				int steps = (int) (scrolledDistance / itemHeight);
				if (steps != 0) {
					scrolledDistance -= steps * itemHeight;
					moveBy(steps);
				}
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int itemHeight = getItemHeight();
				// Picks slot 0, 1 or 2 from the touch height, and min keeps taps at the very
				// bottom in slot 2. Slot 0 moves by -1, slot 2 by +1, and the middle slot does
				// nothing.
				int slot = Math.min((int) (e.getY() / itemHeight), VISIBLE_ITEMS - 1);
				moveBy(slot - VISIBLE_ITEMS / 2);
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuildItems();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects the item at the given index; an index outside the adapter's items is ignored.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			int oldValue = currentItem;
			currentItem = index;
			rebuildItems();
			// Iterates a copy so a listener can add or remove listeners while being notified.
			for (OnWheelChangedListener each : new ArrayList<>(changingListeners)) {
				each.onChanged(this, oldValue, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	private void moveBy(int steps) {
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// Drags past either end stop at the first or last item; for example, item 1 moved by
			// -3 gives 0.
			int target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + steps));
			setCurrentItem(target);
		}
	}

	private int getItemHeight() {
		// Kept at least 1 so a wheel with zero height never divides by zero in the scroll and tap
		// code.
		return Math.max(1, getHeight() / VISIBLE_ITEMS);
	}

	private void rebuildItems() {
		// When the data shrinks, pulls the current item back to the last one and notifies the
		// listeners. An empty adapter leaves currentItem at 0 unchanged.
		if (viewAdapter != null && currentItem > 0 && currentItem >= viewAdapter.getItemsCount()) {
			int oldValue = currentItem;
			currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
			for (OnWheelChangedListener each : new ArrayList<>(changingListeners)) {
				each.onChanged(this, oldValue, currentItem);
			}
		}
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		for (int slot = 0; slot < VISIBLE_ITEMS; slot++) {
			// Slots show currentItem-1, currentItem and currentItem+1. An index outside the
			// adapter's items gets the adapter's empty item.
			int index = currentItem - VISIBLE_ITEMS / 2 + slot;
			View itemView = null;
			boolean valid = index >= 0 && index < viewAdapter.getItemsCount();
			if (valid) {
				itemView = viewAdapter.getItem(index, null, this);
			} else {
				itemView = viewAdapter.getEmptyItem(null, this);
			}
			if (itemView == null) {
				// Keeps the slot's height: an empty slot takes the size of the current item.
				itemView = viewAdapter.getItemsCount() > 0
						? viewAdapter.getItem(Math.max(0, Math.min(currentItem, viewAdapter.getItemsCount() - 1)), null, this)
						: new View(getContext());
				if (itemView == null) {
					itemView = new View(getContext());
				}
				itemView.setVisibility(INVISIBLE);
			}
			itemView.setAlpha(slot == VISIBLE_ITEMS / 2 ? 1f : SIDE_ITEM_ALPHA);
			// Zero height with weight 1 makes the three slots share the wheel's height equally.
			addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When the height is not fixed, it becomes three times the tallest child plus padding, and
		// LinearLayout then lays out with that exact height.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > 0) {
			int tallest = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				tallest = Math.max(tallest, child.getMeasuredHeight());
			}
			int height = tallest * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Taking every touch from the children lets taps on item views reach the gesture detector.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled, the event is reported unhandled and no gesture runs.
		return isEnabled() && gestureDetector.onTouchEvent(event);
	}
}
