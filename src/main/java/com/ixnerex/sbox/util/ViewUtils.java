/*
 * Sets the top margin, or the top and bottom margins, in pixels on a view whose layout params are
 * LinearLayout.LayoutParams.
 */
package com.ixnerex.sbox.util;

import android.view.View;
import android.widget.LinearLayout;

public class ViewUtils {

    public static void updateViewMarginTop(View view, int topMarginDimen){
        LinearLayout.LayoutParams lp = getLayoutParams(view);
        lp.topMargin = topMarginDimen;
        // Reapplying the params is what makes the view pick up the new margin and lay itself out
        // again.
        view.setLayoutParams(lp);
    }

    public static void updateViewMargin(View view, int topMarginDimen, int bottomMarginDimen){
        LinearLayout.LayoutParams lp = getLayoutParams(view);
        lp.topMargin = topMarginDimen;
        lp.bottomMargin = bottomMarginDimen;
        view.setLayoutParams(lp);
    }

    private static LinearLayout.LayoutParams getLayoutParams(View view) {
        // The cast throws ClassCastException when the view's params are of another type.
        return (LinearLayout.LayoutParams) view.getLayoutParams();
    }

}
