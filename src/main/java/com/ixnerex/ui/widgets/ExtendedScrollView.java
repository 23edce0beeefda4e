/*
 * ScrollView that forwards each scroll change to one registered listener and reports whether a
 * child view lies within its current viewport.
 */
package com.ixnerex.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ExtendedScrollView extends ScrollView {

	public interface OnScrollListener {
		public void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
	}
	
	private OnScrollListener mListener;
	
	public ExtendedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExtendedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendedScrollView(Context context) {
		super(context);
	}
	
	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
		if (mListener != null) {
			mListener.onScrollChanged(this, scrollX, scrollY, oldScrollX, oldScrollY);
		}
	}
	
	public void setOnScrollListener(OnScrollListener listener) {
		mListener = listener;
	}
	
	public boolean isOffScreen(View view) {
		Rect visibleRect = new Rect();
		this.getHitRect(visibleRect);
		// The rect only receives output: getLocalVisibleRect overwrites it and returns false when
		// no part of the view is visible.
		return !view.getLocalVisibleRect(visibleRect);
	}
	
	/**
	 * Returns true if a View, or part of it, is not visible in the visible part of the screen (in pixels).
	 */
	public boolean isPartiallyOffScreen(View view, int bottom) {
		
		// A view not yet measured, or with no size, counts as off screen.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return true;
		}
		// Adds the tops of the parents up the chain to place the view's bottom in this scroll
		// view's content coordinates; the view must be a descendant of this scroll view.
		float furthestDownYInSoi = view.getY();
		View parent = view;
		while (parent.getParent() != this) {
			parent = (View) parent.getParent();
			furthestDownYInSoi = furthestDownYInSoi + parent.getTop();
		}
		furthestDownYInSoi = furthestDownYInSoi + view.getHeight();

		Rect visibleRect = new Rect();
		this.getDrawingRect(visibleRect);

		// The drawing rect is the scrolled viewport in content coordinates. With viewport 100 to
		// 900, view bottom 850 and bottom 40: 100 < 850 and 900 > 890, so the view counts as fully
		// visible.
		if (visibleRect.top < furthestDownYInSoi && visibleRect.bottom > furthestDownYInSoi + bottom) {
			return false;
		}

		return true;
	}
	
}
