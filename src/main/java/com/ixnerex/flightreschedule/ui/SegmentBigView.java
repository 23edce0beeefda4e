/*
 * Reuses SegmentView's widget binding and fill logic but inflates a larger layout, by overriding
 * the resource id that SegmentView reads while it is being constructed.
 */
package com.ixnerex.flightreschedule.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.flightreschedule.R;

public class SegmentBigView extends SegmentView{

    public SegmentBigView(Context context) {
        super(context);
    }

    public SegmentBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected int getLayoutResId(){
    	return R.layout.fres_segment_big_view;
    }
}
