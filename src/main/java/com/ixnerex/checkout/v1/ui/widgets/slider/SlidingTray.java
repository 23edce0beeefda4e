/*
 * Vertical layout that treats its first child as a handle and every later child as content to show
 * or hide. The handle's click listener, set once inflation finishes, toggles between animateOpen
 * and animateClose, and the opened flag and the open and close listeners are updated only in open
 * and close.
 */
package com.ixnerex.checkout.v1.ui.widgets.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A tray whose first child is the handle and whose other children are the content. Tapping the
 * handle opens or closes the content; the tray starts closed and tells its listeners when it opens
 * or closes.
 */
public class SlidingTray extends LinearLayout {

	private static final long ANIMATION_DURATION = 250;

	private boolean opened;
	private OnDrawerOpenListener onDrawerOpenListener;
	private OnDrawerCloseListener onDrawerCloseListener;

	public SlidingTray(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public SlidingTray(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			getChildAt(0).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (opened) {
						animateClose();
					} else {
						animateOpen();
					}
				}
			});
		}
		// The tray starts closed, but here opened simply stays false and the close listener is not
		// told.
		setContentVisible(false);
	}

	public boolean isOpened() {
		return opened;
	}

	public void open() {
		setContentVisible(true);
		opened = true;
		if (onDrawerOpenListener != null) {
			onDrawerOpenListener.onDrawerOpened();
		}
	}

	public void close() {
		setContentVisible(false);
		opened = false;
		if (onDrawerCloseListener != null) {
			onDrawerCloseListener.onDrawerClosed();
		}
	}

	/**
	 * Opens with the content fading in.
	 */
	public void animateOpen() {
		open();
		// open has already made the content visible at full alpha, so each content child is reset
		// to transparent before fading in.
		for (int i = 1; i < getChildCount(); i++) {
			View content = getChildAt(i);
			content.setAlpha(0f);
			content.animate().alpha(1f).setDuration(ANIMATION_DURATION);
		}
	}

	/**
	 * Closes once the content has faded out.
	 */
	public void animateClose() {
		// With no content there is nothing to fade, so the tray closes at once.
		if (getChildCount() < 2) {
			close();
			return;
		}
		for (int i = 1; i < getChildCount(); i++) {
			View content = getChildAt(i);
			// Only the last child's fade carries the end action, so close runs a single time,
			// after all the equally long fades finish.
			content.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(i == getChildCount() - 1 ? new Runnable() {
				@Override
				public void run() {
					close();
				}
			} : null);
		}
	}

	private void setContentVisible(boolean visible) {
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
			// Alpha goes back to 1 so content faded out by animateClose shows fully the next time
			// it is made visible.
			getChildAt(i).setAlpha(1f);
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		this.onDrawerOpenListener = onDrawerOpenListener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		this.onDrawerCloseListener = onDrawerCloseListener;
	}

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}
}
