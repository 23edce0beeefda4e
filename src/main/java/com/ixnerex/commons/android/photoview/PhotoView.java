/*
 * Keeps a zoomable picture on screen through an image matrix. baseMatrix fits and centers the
 * drawable in the view and is rebuilt on every applyMatrix call. zoomMatrix gathers pinch scaling
 * and drags in view pixels, and drawMatrix applies the fit first and the zoom after it. The zoom
 * field tracks the total scale in zoomMatrix and is kept between 1 and MAX_SCALE, and touch events
 * feed both gesture detectors, whose callbacks change zoomMatrix and call applyMatrix.
 */
package com.ixnerex.commons.android.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view whose picture can be zoomed with two fingers (up to {@link #MAX_SCALE} times), moved
 * while zoomed, and reset with a double tap or {@link #init()}. Unzoomed, the picture fits the view.
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private float zoom = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ImageView uses setImageMatrix only with the MATRIX scale type.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps this step so the total zoom stays within 1..MAX_SCALE: with zoom 2.5 and
				// a detector factor of 1.5, the bound 3 / 2.5 = 1.2 wins and zoom becomes 3.
				float factor = Math.max(1f / zoom, Math.min(MAX_SCALE / zoom, detector.getScaleFactor()));
				// At the lower bound the picture snaps back to the fit: zoom 2 and a detector
				// factor of 0.4 clamp to 0.5, so the matrix is reset, which also drops any drag
				// offset.
				if (factor <= 1f / zoom) {
					zoom = 1f;
					zoomMatrix.reset();
				} else {
					zoom *= factor;
					zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				}
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (zoom > 1f) {
					// The distances run from the new touch point back to the old one, so they are
					// negated to move the picture with the finger.
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
					return true;
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				init();
				return true;
			}
		});
	}

	/**
	 * Shows the picture unzoomed, fitting the view.
	 */
	public void init() {
		zoom = 1f;
		zoomMatrix.reset();
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can set a drawable before this class's field initializers have
		// run, so zoomMatrix may still be null here.
		if (zoomMatrix != null) {
			init();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (zoomMatrix != null) {
			init();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyMatrix();
	}

	private void applyMatrix() {
		Drawable drawable = getDrawable();
		baseMatrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
			// Example: a 2000x500 drawable in a 1000x500 view gives scale min(0.5, 1.0) = 0.5. It
			// is drawn 1000x250 and moved down (500 - 250) / 2 = 125 to center it.
			float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f, (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = scaleDetector.onTouchEvent(event);
		// gestureDetector is called before the OR, so it sees every event even when the scale
		// detector already handled it.
		handled = gestureDetector.onTouchEvent(event) || handled;
		if (zoom > 1f && getParent() != null) {
			// While zoomed, the pager around the picture must not take the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return handled || super.onTouchEvent(event);
	}
}
