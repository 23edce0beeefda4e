/*
 * Forwards each animation frame to the view it was built for, chosen by kind. Kind 0 advances
 * NativeLoaderView's progress, kind 1 stores the animated value on a d_2 view and invalidates it,
 * and any other kind updates a SkeletonView.
 */
package com.ixnerex.whitelabel.commons.webkit.loader;

import android.animation.ValueAnimator;
import android.view.View;

import com.ixnerex.whitelabel.navigationbar.ui.progress.SkeletonView;

import settings.d_2;

public final class LoaderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final View view;

    public LoaderAnimatorListener(View view, int i) {
        kind = i;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                NativeLoaderView.onProgressTick((NativeLoaderView) view, valueAnimator);
                return;
            case 1:
                // The animator has to produce Float values for this kind, because
                // getAnimatedValue() is cast to Float.
                d_2 animatedView = (d_2) view;
                animatedView.V = (Float) valueAnimator.getAnimatedValue();
                animatedView.invalidate(animatedView.a);
                return;
            default:
                SkeletonView.onAnimatorUpdate((SkeletonView) view, valueAnimator);
                return;
        }
    }
}
