package com.ixnerex.commons.android.animation;

import android.view.animation.Animation;

/**
 * AnimationListener that ignores every event unless a subclass overrides it.
 */
public class DefaultAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
