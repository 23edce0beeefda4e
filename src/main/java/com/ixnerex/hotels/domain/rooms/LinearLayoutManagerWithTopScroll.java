package com.ixnerex.hotels.domain.rooms;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical layout manager whose smooth scrolls stop with the target item at the top of the
 * list, so the room just chosen is shown first.
 */
public class LinearLayoutManagerWithTopScroll extends LinearLayoutManager {

	public LinearLayoutManagerWithTopScroll(Context context) {
		super(context);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

			@Override
			protected int getVerticalSnapPreference() {
				return SNAP_TO_START;
			}
		};
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}
}
