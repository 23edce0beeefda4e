/*
 * A wishlist toggle built on a ViewFlipper that shows one of three children: unchecked, loading or
 * checked. Tapping the unchecked or the checked button switches to the loading child at once and
 * then reports the tap to the outer click listener, passing this view as the source. The view
 * stays in loading until stopLoading is called with the result, which picks the checked or the
 * unchecked child. The first child shown comes from the initialState XML attribute.
 */
package com.ixnerex.shopping.ui.wishlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import com.ixnerex.shopping.R;

public class CheckedWishlistView extends FrameLayout implements WishlistView {

	/**
	 * Child indexes passed to setDisplayedChild, so they must follow the order of the children in
	 * the inflated layout.
	 */
	private static final int UNCHECKED_STATE = 0;
	private static final int LOADING_STATE = 1;
	private static final int CHECKED_STATE = 2;

	private ViewFlipper viewFlipper;
	private View.OnClickListener onItemClickListener;
	/**
	 * Read from XML only by the two-argument constructor; the one-argument constructor leaves it
	 * at the int default 0, which is UNCHECKED_STATE.
	 */
	private int initialState;

	public CheckedWishlistView(Context context) {
		super(context);
		init(context);
	}

	public CheckedWishlistView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Read before init so that init can show the configured child; recycle releases the typed
		// array once the value has been copied out.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckedWishlistView);
		initialState = typedArray.getInt(R.styleable.CheckedWishlistView_initialState, UNCHECKED_STATE);
		typedArray.recycle();

		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shp_redesign_checked_wishlist_view, this, true);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		ImageButton uncheckedStateImageButton = (ImageButton) findViewById(R.id.uncheckedState);
		// Both buttons get the same kind of listener, so checking and unchecking report the same
		// way, and the outer listener must tell them apart itself.
		uncheckedStateImageButton.setOnClickListener(new StateViewClickListener());
		ImageButton checkedImageButton = (ImageButton) findViewById(R.id.checkedState);
		checkedImageButton.setOnClickListener(new StateViewClickListener());

		viewFlipper.setDisplayedChild(initialState);
	}

	/**
	 * Ends a load started by a tap or by startLoading: true shows the checked child and false the
	 * unchecked one.
	 */
	public void stopLoading(boolean isSelected) {
		getViewFlipper().setDisplayedChild(isSelected ? CHECKED_STATE : UNCHECKED_STATE);
	}

	public void startLoading() {
		getViewFlipper().setDisplayedChild(LOADING_STATE);
	}

	@Override
	public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Handles taps on either state button; the tapped button is ignored and the whole view is
	 * reported instead.
	 */
	private final class StateViewClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Switches to loading before notifying, so with no listener set the view stays in
			// loading until stopLoading is called.
			getViewFlipper().setDisplayedChild(LOADING_STATE);
			if (onItemClickListener != null) {
				onItemClickListener.onClick(CheckedWishlistView.this);
			}
		}
	}

	private ViewFlipper getViewFlipper() {
		return viewFlipper;
	}

	@Override
	public void setVisible(boolean isVisible) {
		this.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void setAsGone() {
		this.setVisibility(GONE);
	}
}
