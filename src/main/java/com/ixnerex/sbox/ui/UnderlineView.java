/*
 * Thin coloured line under an input field. It shows the error colour first, then the focused
 * colour, then a neutral colour. When the line is neither in error nor focused, it shrinks to half
 * its laid-out height and is pushed down by the same amount, so its bottom edge stays in place.
 * Its first non-zero layout records the full height and top margin that later resizes rely on.
 */
package com.ixnerex.sbox.ui;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.sbox.R;

public class UnderlineView extends View {

    private boolean isError;
    private boolean isFocused;
    private int fullHeight;
    private int initialMarginTop;

    @SuppressWarnings("unused")
    public UnderlineView(Context context) {
        super(context);
        init();
    }

    @SuppressWarnings("unused")
    public UnderlineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("unused")
    public UnderlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.isError = false;
        this.isFocused = false;

        OnLayoutChangeListener listener = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Inside the anonymous class, this is the listener itself, so initLayout can
                // unregister it.
                initLayout(this);
            }
        };
        addOnLayoutChangeListener(listener);
    }

    @SuppressWarnings("unused")
    public void setError(boolean isError) {
        this.isError = isError;
        updateColor();
    }

    @SuppressWarnings("unused")
    public void setFocused(boolean isFocused) {
        this.isFocused = isFocused;

        if (isFocused) {
            // Gaining focus clears any error. Losing focus leaves the error flag false until
            // setError is called again.
            this.isError = false;
        }

        updateColor();
    }

    private void updateColor() {
        @ColorRes
        int colorRes;
        if (isError) {
            colorRes = R.color.evaPaletteRed4;
        } else if (isFocused) {
            colorRes = R.color.evaPaletteLightBlue2;
        } else {
            colorRes = R.color.evaPaletteBlack4;
        }

        this.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));

        // A colour change made before the first layout only updates the background. initLayout
        // applies the height once it is known.
        if (fullHeight > 0) {
            //only update the layout once it is complete (height size and color must change at the same time)
            this.post(new Runnable() {
                @Override
                public void run() {
                    updateLayout();
                }
            });
        }
    }

    void initLayout(OnLayoutChangeListener listener) {
        this.fullHeight = this.getHeight();
        // The layout params must be MarginLayoutParams, or this cast fails.
        this.initialMarginTop = ((ViewGroup.MarginLayoutParams) this.getLayoutParams()).topMargin;

        // A zero height means layout is not finished yet. The listener stays registered until a
        // real height arrives, so the full height and margin are recorded only once.
        if (fullHeight != 0) {
            this.removeOnLayoutChangeListener(listener);
            updateColor();
        }
    }

    void updateLayout() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        // For example, a full height of 4 gives height 4 with the original margin when active, and
        // height 2 with the margin plus 2 when inactive.
        lp.height = (isError || isFocused) ? fullHeight : fullHeight / 2;
        lp.topMargin = this.initialMarginTop + ((isError || isFocused) ? 0 : fullHeight / 2);
        this.requestLayout();
    }

}
