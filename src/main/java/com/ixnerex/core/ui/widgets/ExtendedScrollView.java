package com.ixnerex.core.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

@Deprecated
public class ExtendedScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(View v, int l, int t, int oldl, int oldt);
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
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Forwards after super, so the listener sees the updated scroll position.
        super.onScrollChanged(l, t, oldl, oldt);

        if (mListener != null) {
            mListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.mListener = listener;
    }

    /**
     * Checks if a view is completely off screen.
     * 
     * @param view The view.
     */
    public boolean isOffScreen(View view) {
        Rect scrollBounds = new Rect();
        this.getHitRect(scrollBounds);
        // getLocalVisibleRect overwrites scrollBounds. It returns false when ancestor clipping,
        // including this scroll view, leaves no pixel of the view visible.
        if (!view.getLocalVisibleRect(scrollBounds)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if a view is partially off screen.
     * 
     * @param view The view.
     * @param offset The offset.
     */
    public boolean isPartiallyOffScreen(View view, int offset) {
        /* well, until the view is measured, we can't judge. So return true */
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return true;
        }
        /* calculate the top and bottom position of the view */
        /* if the view is the direct child of the scroll view, then no calculation is needed */
        /* otherwise, the starting position of the view is the top of the child where it locates plus the child's top */
        float viewStart = view.getY();
        // The view must be a descendant of this scroll view. The walk sums ancestor tops into
        // content coordinates and would otherwise climb past the root.
        View ancestorView = view;
        while (ancestorView.getParent() != this) {
            ancestorView = (View) ancestorView.getParent();
            viewStart += ancestorView.getTop();
        }
        float viewEnd = viewStart + view.getHeight();

        /* now calculate the area of the scroll view that is visible in the scroll region */
        /* (vaStart, vaEnd) is the visible range */
        Rect rect = new Rect();
        // The drawing rect is the visible region in the same content coordinates, shifted by the
        // scroll offset.
        this.getDrawingRect(rect);
        int vaStart = rect.top;
        int vaEnd = rect.bottom;

        // Both bounds are strict, and offset is a margin at the bottom. With visible 200..1000 and
        // a view at 300..800, an offset of 100 gives false and an offset of 250 gives true.
        if (vaStart < viewStart && vaEnd > viewEnd + offset) {
            return false;
        }
        return true;
    }

}
