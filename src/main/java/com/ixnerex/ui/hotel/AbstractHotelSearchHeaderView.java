/*
 * A vertical header, inflated from a layout chosen by the subclass, that shows a hotel search's
 * nights, check-in and check-out dates, guest count and an optional price disclaimer. The
 * constructors read the disclaimer switch from XML where available and then bind the child views.
 * updateView fills the views from a HotelSearch, and the subclasses supply the disclaimer string
 * id, for example through getPriceResId.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

public abstract class AbstractHotelSearchHeaderView extends LinearLayout {

	protected TextView dates;
	protected TextView datesTitle;
	protected TextView guestsCount;
	protected TextView guestLabel;
	protected LinearLayout nightsLayout;
	protected LinearLayout guestsLayout;
	private TextView priceDisclaimer;

	/**
	 * Defaults to true; only the XML attribute on the styleable can turn the disclaimer off.
	 */
	private boolean showPriceDisclaimer = true;

	public AbstractHotelSearchHeaderView(Context context) {
		super(context);
		init(context);
	}

	public AbstractHotelSearchHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HotelSearchHeaderView);
		showPriceDisclaimer = a.getBoolean(0, true);
		a.recycle();
		init(context);
	}

	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(getLayoutResourceId(), this, true);
		setOrientation(VERTICAL);

		// Grey is applied only when neither XML nor a style has already set a background.
		if (this.getBackground() == null) {
			this.setBackgroundResource(R.color.backgroundGrey);
		}

		this.nightsLayout = (LinearLayout) findViewById(R.id.hotelReSearchNights);
		this.guestsLayout = (LinearLayout) findViewById(R.id.reSearchPassengers);

		this.datesTitle = (TextView) findViewById(R.id.datesTitle);
		this.dates = (TextView) findViewById(R.id.dates);
		this.guestsCount = (TextView) findViewById(R.id.guestsCount);
		this.guestLabel = (TextView) findViewById(R.id.guestLabel);
		this.priceDisclaimer = (TextView) findViewById(R.id.priceDisclaimer);

	}

	public abstract int getLayoutResourceId();

	/**
	 * A null search leaves every view as it was.
	 */
	protected void updateView(HotelSearch search, int priceDisclaimerResId) {
		if (search != null) {
			updateDates(search);
			updateGuests(search.getGuestCount());
			updatePriceDisclamer(priceDisclaimerResId);
		}
	}

	protected void updateDates(HotelSearch search) {
		// The plural form is chosen by the night count, so 1 picks the singular entry and 3 picks
		// the plural entry with 3 substituted.
		this.datesTitle.setText(this.getResources().getQuantityString(R.plurals.numberOfNights, search.getNights().intValue(), search.getNights()));
		this.dates.setText(getContext().getString(R.string.fromToDates, DateUtils.formatShortFormLabel(search.getCheckin()), DateUtils.formatShortFormLabel(search.getCheckout())));
	}

	protected void updateGuests(Integer guestCount) {
		this.guestsCount.setText(guestCount.toString());
		int guestResId = R.string.guest;
		// Only counts above one use the plural label, so 2 shows "guests" while 1 and 0 show
		// "guest".
		if (guestCount.intValue() > 1) {
			guestResId = R.string.guests;
		}
		this.guestLabel.setText(getContext().getString(guestResId));
	}

	private void updatePriceDisclamer(int priceDisclaimerResId) {
		// A string id of 0 hides the disclaimer, which is what getPriceResId returns when the tax
		// flag is null.
		if (showPriceDisclaimer && priceDisclaimerResId != 0) {
			priceDisclaimer.setText(getContext().getString(priceDisclaimerResId));
			priceDisclaimer.setVisibility(View.VISIBLE);
		} else {
			priceDisclaimer.setVisibility(View.GONE);
		}
	}

	/**
	 * Null means the tax status is unknown and gives 0, true gives the final-price text, and false
	 * gives the no-taxes text.
	 */
	protected int getPriceResId(Boolean hasTaxes) {
		int priceResId = 0;
		if (hasTaxes != null) {
			if (hasTaxes) {
				priceResId = R.string.hotel_final_price;
			} else {
				priceResId = R.string.hotel_price_room_notaxes;
			}
		}
		return priceResId;
	}

	public void setOnNightsClickListener(OnClickListener onClickListener) {
		nightsLayout.setOnClickListener(onClickListener);
	}

	public void setOnPassengersClickListener(OnClickListener onClickListener) {
		guestsLayout.setOnClickListener(onClickListener);
	}
}
