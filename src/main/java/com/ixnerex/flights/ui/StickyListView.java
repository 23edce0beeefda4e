package com.ixnerex.flights.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can keep a part pinned below a line (the bottom of the quick-return header).
 * The line is given in list coordinates; every visible row that is a StickyContainer gets it in
 * its own coordinates whenever the list draws, so the pinned parts follow scrolling.
 */
public class StickyListView extends ListView implements StickyContainer {

	private int stickyViewTopLine;

	public StickyListView(Context context) {
		super(context);
	}

	public StickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setStickyViewTopLine(int top) {
		stickyViewTopLine = top;
		updateChildrenStickyLine();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		updateChildrenStickyLine();
		super.dispatchDraw(canvas);
	}

	private void updateChildrenStickyLine() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof StickyContainer) {
				((StickyContainer) child).setStickyViewTopLine(stickyViewTopLine - child.getTop());
			}
		}
	}
}
