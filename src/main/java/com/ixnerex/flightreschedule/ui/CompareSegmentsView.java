/*
 * Inflates a two-segment layout into itself and keeps the two SegmentView children it finds.
 * Callers fill both views with fill, and can then pass a change list to compare.
 */
package com.ixnerex.flightreschedule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.flightreschedule.R;
import com.ixnerex.flightreschedule.domain.Segment;

import java.util.List;

public class CompareSegmentsView extends LinearLayout {
	private SegmentView oldSegmentView;
	private SegmentView newSegmentView;
	
	public CompareSegmentsView(final Context context) {
		super(context);
		init(context);
	}

    public CompareSegmentsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	private void init(final Context context) {
		View view = inflate(context, getLayoutResId(), this);
		oldSegmentView = (SegmentView) view.findViewById(R.id.oldSegment);
		newSegmentView = (SegmentView) view.findViewById(R.id.newSegment);
	}

	public void fill(final Segment oldSegment, final Segment newSegment) {
		oldSegmentView.fill(oldSegment);
		newSegmentView.fill(newSegment);
	}

	private int getLayoutResId() {
		return R.layout.fres_compare_segment_view;
	}

	/**
	 * Only the new segment view gets the changes; the old one keeps what fill put in it.
	 */
	public void compare(final List<Segment.Change> changes) {
		newSegmentView.showDifferences(changes);
	}

}
