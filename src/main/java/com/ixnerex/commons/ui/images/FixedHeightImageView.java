/*
 * Image view whose height comes from its layout params and whose width scales the drawable to that
 * height, keeping its aspect ratio; without a drawable it measures like a plain ImageView.
 */
package com.ixnerex.commons.ui.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@Deprecated
public class FixedHeightImageView extends ImageView {

    public FixedHeightImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixedHeightImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightImageView(final Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            // Assumes an exact pixel height in the layout params; MATCH_PARENT and WRAP_CONTENT
            // are negative constants and would give a negative ratio.
            int heightSetByLayout = getLayoutParams().height;
            int heightMeasured = resolveSizeAndState(heightSetByLayout, heightMeasureSpec, 0);
            float ratio = ((float) heightSetByLayout) / d.getIntrinsicHeight();
            // Example: a 200x100 drawable with a layout height of 50 gives ratio 0.5 and width
            // ceil(100) = 100, raised to the suggested minimum width if that is larger.
            int width = Math.max((int) (Math.ceil(d.getIntrinsicWidth() * ratio)), getSuggestedMinimumWidth());
            int widthMeasured = resolveSizeAndState(width, widthMeasureSpec, 0);

            setMeasuredDimension(widthMeasured, heightMeasured);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
