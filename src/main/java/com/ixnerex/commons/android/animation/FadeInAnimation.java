/*
 * Fades a view's alpha from 0 to 1 over the given milliseconds, making it VISIBLE as the fade
 * starts so the view can be seen while it fades in.
 */
package com.ixnerex.commons.android.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

@Deprecated
public class FadeInAnimation extends AlphaAnimation {

    public FadeInAnimation(final View view, long time) {
        super(0F, 1F);
        this.setDuration(time);
        this.setAnimationListener(new DefaultAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
    }
}
