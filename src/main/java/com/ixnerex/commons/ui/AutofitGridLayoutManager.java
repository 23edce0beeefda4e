package com.ixnerex.commons.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical grid with as many columns as fit the RecyclerView's width, each at least {@code columnWidth} pixels
 * (at least one column).
 */
public class AutofitGridLayoutManager extends GridLayoutManager {

	private final int columnWidth;
	private int lastWidth;

	public AutofitGridLayoutManager(Context context, int columnWidth) {
		super(context, 1);
		this.columnWidth = columnWidth;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width > 0 && columnWidth > 0 && width != lastWidth) {
			setSpanCount(Math.max(1, width / columnWidth));
			lastWidth = width;
		}
		super.onLayoutChildren(recycler, state);
	}
}
