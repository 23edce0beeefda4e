/*
 * Vertical layout that hides and shows its first child by sliding it above the top edge, setting
 * it GONE once hidden so the remaining children take its space.
 */
package com.ixnerex.checkout.v1.ui.widgets.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A screen whose first child is a header that slides up out of sight (while the user fills the
 * form) and back down.
 */
public class HeaderSlidingTrayLayout extends LinearLayout {

	private static final long ANIMATION_DURATION = 250;

	public HeaderSlidingTrayLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public HeaderSlidingTrayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void slideDownHeader() {
		final View header = getHeader();
		if (header != null) {
			// Cancelling a running slide-up keeps its end action from running, since
			// ViewPropertyAnimator runs end actions only on a normal end, so the header is not
			// hidden right after sliding back down.
			header.animate().cancel();
			if (header.getVisibility() != VISIBLE) {
				header.setVisibility(VISIBLE);
				header.setTranslationY(-header.getHeight());
			}
			header.animate().translationY(0).setDuration(ANIMATION_DURATION);
		}
	}

	public void slideUpHeader() {
		final View header = getHeader();
		if (header != null && header.getVisibility() == VISIBLE) {
			header.animate().translationY(-header.getHeight()).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
				@Override
				public void run() {
					header.setVisibility(GONE);
					// Resets the offset so the GONE header keeps no leftover translation.
					header.setTranslationY(0);
				}
			});
		}
	}

	private View getHeader() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}
}
