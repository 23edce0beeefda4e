/*
 * Fades a view's alpha from 1 to 0 over the given milliseconds, then sets it INVISIBLE at the end,
 * so it stays hidden but keeps its layout space.
 */
package com.ixnerex.commons.android.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

@Deprecated
public class FadeOutAnimation extends AlphaAnimation {

    public FadeOutAnimation(final View view, long time) {
        super(1F, 0F);
        this.setDuration(time);
        this.setAnimationListener(new DefaultAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });

    }
}
