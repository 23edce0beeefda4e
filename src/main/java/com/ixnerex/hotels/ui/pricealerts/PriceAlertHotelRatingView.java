/*
 * Shows the minimum star rating chosen for a hotel price alert and passes taps on to a listener.
 * Each constructor inflates the layout and finds starsText, so updateStars works before any init
 * call. One of the public init overloads must then run to install the click handler. The choice is
 * kept in stars: updateStars rewrites and renders it, and the click handler reads it at tap time.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.hotels.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail;

/**
 * The minimum stars row of the hotel price alert form. Tapping it asks the listener to let the
 * user choose the stars; the choice comes back through updateStars.
 */
public class PriceAlertHotelRatingView extends LinearLayout {

	private TextView starsText;
	/**
	 * Starts at ZERO, and updateStars turns null into ZERO, so getStars does not return null, even
	 * before init.
	 */
	private PriceAlertDetail.Stars stars = PriceAlertDetail.Stars.ZERO;

	public PriceAlertHotelRatingView(Context context) {
		super(context);
		init(context);
	}

	public PriceAlertHotelRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.htl_price_alert_rating_view, this, true);
		starsText = (TextView) findViewById(R.id.priceAlertStars);
	}

	/**
	 * Starts with no minimum stars.
	 */
	public void init(Activity activity, Fragment fragment, OnSelectStarsListener listener) {
		init(activity, fragment, PriceAlertDetail.Stars.ZERO, listener);
	}

	/**
	 * The listener is called without a null check on every tap, so a non-null one is required.
	 * updateStars runs first, so the row shows the given stars at once.
	 */
	public void init(Activity activity, Fragment fragment, PriceAlertDetail.Stars selectedStars, final OnSelectStarsListener listener) {
		updateStars(selectedStars);
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the field rather than the init argument, so after a later updateStars the
				// listener receives the newer choice.
				listener.onSelectStars(stars);
			}
		});
	}

	public void updateStars(PriceAlertDetail.Stars selectedStars) {
		stars = selectedStars != null ? selectedStars : PriceAlertDetail.Stars.ZERO;
		// ZERO shows the "any stars" text. Any other constant uses its ordinal both as the plural
		// quantity and as the number filled in; a constant with ordinal 3 picks the plural form
		// for 3 and shows 3.
		starsText.setText(stars == PriceAlertDetail.Stars.ZERO ? getContext().getString(R.string.htlPriceAlertAnyStars)
				: getResources().getQuantityString(R.plurals.htlPriceAlertMinStars, stars.ordinal(), stars.ordinal()));
	}

	public PriceAlertDetail.Stars getStars() {
		return stars;
	}

	public interface OnSelectStarsListener {

		public void onSelectStars(PriceAlertDetail.Stars selectedStars);
	}
}
