/*
 * Search summary header for hotel lists that adds a destination title to the shared header layout.
 * A styled attribute can hide the destination block at construction, after which nights and guests
 * are given equal weight and centred. setShowDates swaps the date text for a prompt, and the title
 * switches between a single-line destination name and a two-line nearby label depending on whether
 * the search is location-based.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;

public class HotelSearchHeaderView extends AbstractHotelSearchHeaderView {

	private TextView productCity;
	private LinearLayout destinationLayout;
	/**
	 * Fixed at construction from the showDestination attribute, defaulting to true.
	 */
	private boolean showDestination = true;
	/**
	 * Only affects later updateDates calls; dates are shown by default.
	 */
	private boolean showDates = true;

	public HotelSearchHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attribute is read and the array recycled before init, which depends on
		// showDestination.
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.htlHotelSearchHeaderView);
		showDestination = a.getBoolean(R.styleable.htlHotelSearchHeaderView_showDestination, true);
		a.recycle();
		init(context);
	}

	private void init(Context context) {

		destinationLayout = (LinearLayout) findViewById(R.id.hotelReSearchDestination);
		productCity = (TextView) findViewById(R.id.productCity);

		if (!showDestination) {
			destinationLayout.setVisibility(GONE);

			// With the destination hidden, nights and guests each get weight 0.5 and centred
			// content.
			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) nightsLayout.getLayoutParams();
			params1.weight = 0.5f;
			nightsLayout.setLayoutParams(params1);
			nightsLayout.setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) guestsLayout.getLayoutParams();
			params2.weight = 0.5f;
			guestsLayout.setLayoutParams(params2);
			guestsLayout.setGravity(Gravity.CENTER);
		}
	}

	@Override
	public void updateView(HotelSearch hotelSearch) {
		super.updateView(hotelSearch);
		// The title is only filled when the destination block is shown.
		if (showDestination) {
			updateCityTitle(hotelSearch);
		}
	}

	private void updateCityTitle(HotelSearch hotelSearch) {

		boolean isOneLine;
		float fontSize;
		String cityTitle;

		// A location search shows the nearby text at the nearby font size over at most two lines;
		// any other search shows the first part of the destination name on one line, both
		// ellipsised at the end.
		if (!hotelSearch.isLocationSearch()) {

			cityTitle = hotelSearch.getDestinationNameFirstPart();
			fontSize = ScreenUtils.convertSpDimenToSp(R.dimen.htlReSearchToolbarDarkGrayFont, getContext());
			isOneLine = true;
		} else {
			cityTitle = getContext().getString(R.string.htlListInfoNearby);
			fontSize = ScreenUtils.convertSpDimenToSp(R.dimen.htlNearByFont, getContext());
			isOneLine = false;
		}

		productCity.setSingleLine(isOneLine);
		productCity.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		productCity.setText(cityTitle);
		productCity.setEllipsize(TextUtils.TruncateAt.END);

		if(!isOneLine){
		productCity.setMaxLines(2);
		}
	}

	public void setOnDestinationClickListener(View.OnClickListener listener) {
		destinationLayout.setOnClickListener(listener);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.htl_list_search_header_view;
	}

	public void setShowDates(boolean showDates) {
		this.showDates = showDates;
	}

	@Override
	protected void updateDates(HotelSearch hotelSearch) {
		if (showDates) {
			super.updateDates(hotelSearch);
		} else {
			// With dates hidden, the field shows a prompt to choose dates instead of the search's
			// dates.
			dates.setText(getContext().getString(R.string.htlChooseDates));
		}
	}

	/**
	 * Enables or disables taps on all three header blocks together.
	 */
	public void setSearchHeaderClickable(boolean enabled) {
		destinationLayout.setClickable(enabled);
		nightsLayout.setClickable(enabled);
		guestsLayout.setClickable(enabled);
	}
}
