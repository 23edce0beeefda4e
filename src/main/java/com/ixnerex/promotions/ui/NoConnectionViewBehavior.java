/*
 * Coordinator layout behavior that lifts an ImageView above a Snackbar by enlarging the image's
 * bottom margin whenever the snackbar moves.
 */
package com.ixnerex.promotions.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class NoConnectionViewBehavior extends CoordinatorLayout.Behavior<ImageView> {

    public NoConnectionViewBehavior() {

    }

    public NoConnectionViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ImageView child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, final ImageView child, View dependency) {
        // Visible snackbar height above its resting edge: for a 48 px snackbar, translation 0
        // gives 48, and translation 48 (hidden) gives 0.
        int translationY = (int) -Math.min(0f, ViewCompat.getTranslationY(dependency) - dependency.getHeight());
        int margin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
        // The margin only grows, so it is not lowered when the snackbar leaves.
        if (translationY > margin) {
            ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin = translationY;
        }
        child.post(new Runnable() {
            @Override
            public void run() {
                child.requestLayout();
            }
        });

        // Returning true reports that the child's layout changed.
        return true;
    }
}
