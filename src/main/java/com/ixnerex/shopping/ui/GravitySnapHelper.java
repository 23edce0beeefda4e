package com.ixnerex.shopping.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps a horizontal list so that, when scrolling stops, an item lines up with the list's start
 * (Gravity.START or LEFT); any other gravity snaps the closest item to the center.
 */
public class GravitySnapHelper extends LinearSnapHelper {

	private final int gravity;
	private OrientationHelper horizontalHelper;

	public GravitySnapHelper(int gravity) {
		this.gravity = gravity;
	}

	private boolean snapsToStart() {
		return gravity == Gravity.START || gravity == Gravity.LEFT;
	}

	@Override
	public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
		if (!snapsToStart() || !layoutManager.canScrollHorizontally()) {
			return super.calculateDistanceToFinalSnap(layoutManager, targetView);
		}
		return new int[] { getHelper(layoutManager).getDecoratedStart(targetView) - getHelper(layoutManager).getStartAfterPadding(), 0 };
	}

	@Override
	public View findSnapView(RecyclerView.LayoutManager layoutManager) {
		if (!snapsToStart() || !(layoutManager instanceof LinearLayoutManager)) {
			return super.findSnapView(layoutManager);
		}
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
		int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
		if (firstVisible == RecyclerView.NO_POSITION) {
			return null;
		}
		View child = layoutManager.findViewByPosition(firstVisible);
		OrientationHelper helper = getHelper(layoutManager);
		// When less than half of the first item shows, the next one is snapped instead.
		if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
			return child;
		}
		return linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 ? null
				: layoutManager.findViewByPosition(firstVisible + 1);
	}

	private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
		if (horizontalHelper == null) {
			horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
		}
		return horizontalHelper;
	}
}
