/*
 * The same three-state wishlist toggle as CheckedWishlistView, inflating the price-box layout
 * instead. A tap on the unchecked or checked button switches to the loading child and forwards the
 * tap to the outer listener with this view as the source. startLoading and stopLoading move
 * between the children by the same indexes. Its initial state is read from the CheckedWishlistView
 * styleable, so both views take the same initialState XML attribute.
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

public class PriceBoxWishlistView extends FrameLayout implements WishlistView {

	/**
	 * Indexes into the flipper's children; they must match the child order in
	 * shp_pricebox_wishlist_view.
	 */
	private static final int UNCHECKED_STATE = 0;
	private static final int LOADING_STATE = 1;
	private static final int CHECKED_STATE = 2;

	private ViewFlipper viewFlipper;
	private View.OnClickListener onItemClickListener;
	/**
	 * Stays 0, the unchecked child, when the view is built from code with the one-argument
	 * constructor.
	 */
	private int initialState;

	public PriceBoxWishlistView(Context context) {
		super(context);
		init(context);
	}
	

	public PriceBoxWishlistView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Uses the other view's styleable, so the attribute name and the default value are shared
		// with CheckedWishlistView.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckedWishlistView);
		initialState = typedArray.getInt(R.styleable.CheckedWishlistView_initialState, UNCHECKED_STATE);
		typedArray.recycle();
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shp_pricebox_wishlist_view, this, true);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		ImageButton uncheckedStateImageButton = (ImageButton) findViewById(R.id.uncheckedState);
		uncheckedStateImageButton.setOnClickListener(new StateViewClickListener());
		ImageButton checkedImageButton = (ImageButton) findViewById(R.id.checkedState);
		checkedImageButton.setOnClickListener(new StateViewClickListener());

		// Runs after the constructor has set initialState, so an XML-built view opens on the
		// configured child.
		viewFlipper.setDisplayedChild(initialState);
	}

	@Override
	public void stopLoading(boolean isSelected) {
		// true shows the checked child and false the unchecked one; this is the only method that
		// leaves the loading child.
		getViewFlipper().setDisplayedChild(isSelected ? CHECKED_STATE : UNCHECKED_STATE);
	}

	@Override
	public void startLoading() {
		getViewFlipper().setDisplayedChild(LOADING_STATE);
	}

	@Override
	public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void setVisible(boolean isVisible) {
		this.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void setAsGone() {
		this.setVisibility(GONE);
	}

	/**
	 * Shared by both state buttons; the button that was pressed is not passed on.
	 */
	private final class StateViewClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Loading is shown first, so with no listener set the view waits in loading until
			// stopLoading is called.
			getViewFlipper().setDisplayedChild(LOADING_STATE);
			if (onItemClickListener != null) {
				onItemClickListener.onClick(PriceBoxWishlistView.this);
			}
		}
	}

	private ViewFlipper getViewFlipper() {
		return viewFlipper;
	}
}
