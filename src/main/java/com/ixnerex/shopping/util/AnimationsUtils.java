package com.ixnerex.shopping.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Short slide animations for expanding and collapsing a container. The caller sets the
 * container's visibility; these only animate it.
 */
public class AnimationsUtils {

	private static final long DURATION = 250;

	private AnimationsUtils() {
	}

	/**
	 * The container slides up out of its own height (collapsing).
	 */
	public static void slide_up(Context context, View view) {
		animate(view, 0, -1);
	}

	/**
	 * The container slides down into place (expanding).
	 */
	public static void slide_down(Context context, View view) {
		animate(view, -1, 0);
	}

	private static void animate(View view, float fromYDelta, float toYDelta) {
		if (view != null) {
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
			animation.setDuration(DURATION);
			view.startAnimation(animation);
		}
	}
}
