/*
 * Shows the selected hotel room's rate, meal plan and price for checkout, with an optional
 * disclaimer icon. Each fillData overload rebuilds the layout through setDefaultLabels and then
 * fills in the price. Only the two-currency overload shows the currency conversion line. Both
 * overloads finish by setting up the disclaimer icon.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.RoomAvailability;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class BookingRoomDetailsView extends FrameLayout {
	
	public BookingRoomDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}
	
	public BookingRoomDetailsView(Context context) {
		super(context);
	}

	/**
	 * Single-currency version, so the conversion line is hidden. Each fillData call inflates the
	 * layout into this view, in place of an earlier one, through setDefaultLabels before any label
	 * is looked up.
	 */
	public void fillData(Context cxt, final Fragment targetFragment, 
			String currencySymbol, String fullPrice, HotelAvailabilityDetailMapi hotelAvailability, 
			CurrentConfiguration currentConfiguration, boolean finalPriceIncludeDisclaimer, 
			final String destinationPriceDisclaimer) {
		setDefaultLabels(hotelAvailability, currentConfiguration, finalPriceIncludeDisclaimer);
		setTextLabel(R.id.price, getContext().getString(R.string.currencyFormat, currencySymbol, fullPrice));
		setTextVisibility(R.id.currencyConvertion, false);
		setDestinationPriceInformationIcon(targetFragment, destinationPriceDisclaimer);
	}
	
	public void fillData(Context cxt, final Fragment targetFragment, int price, int priceUSD, String searchCurrencySymbol, ICurrency priceCurrency,
			HotelAvailabilityDetailMapi hotelAvailability, CurrentConfiguration currentConfiguration,
			boolean finalPriceIncludeDisclaimer, final String destinationPriceDisclaimer) {

		setDefaultLabels(hotelAvailability, currentConfiguration, finalPriceIncludeDisclaimer);

		// The second currency's mask serves as its symbol in both the price text and the rate
		// text.
		String checkoutCurrencySymbol = priceCurrency.getMask();
		// The price line shows priceUSD in the search currency next to price in the checkout
		// currency, using the same format string as the rate line.
		setTextLabel(R.id.price, getContext().getString(R.string.currencyConvertion, searchCurrencySymbol, Utils.formatPrice(priceUSD), checkoutCurrencySymbol,
				Utils.formatPrice(price)));

		// Checkout units per search-currency unit, e.g. price 3000 and priceUSD 150 give 20.0; a
		// zero priceUSD gives Infinity or NaN rather than an exception.
		float usdCurrencyValue = price / (float) priceUSD;
		setTextLabel(R.id.currencyConvertion,
				getContext().getString(R.string.currencyConvertion, searchCurrencySymbol, "1", checkoutCurrencySymbol, Utils.formatPrice(usdCurrencyValue)));

		setTextVisibility(R.id.currencyConvertion, true);
		setDestinationPriceInformationIcon(targetFragment, destinationPriceDisclaimer);
	}

	/**
	 * Both overloads call this before any label lookup, since every findViewById here and
	 * afterwards depends on the freshly inflated layout.
	 */
	protected void setDefaultLabels(HotelAvailabilityDetailMapi hotelAvailability, CurrentConfiguration currentConfiguration, boolean finalPriceIncludeDisclaimer) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Clearing first stops repeated calls from stacking layouts, so each id resolves to the
		// single current child.
		removeAllViews();
		inflater.inflate(R.layout.booking_checkout_room_details, this, true);

		// hotelAvailability must have a selected room availability and room pack; the penalty text
		// is set even when it is then hidden.
		RoomAvailability roomAvailability = hotelAvailability.getSelectedRoomAvailability();
		setTextLabel(R.id.rateDescription, roomAvailability.getPenaltyShortDescription());
		setTextVisibility(R.id.rateDescription, roomAvailability.hasPenaltyShortDescription());

		setTextLabel(R.id.roomTitle, getContext().getString(R.string.book_price_night_with_name, hotelAvailability.getSelectedRoomPack().getName()));

		setTextLabel(R.id.regimeDescriptionLabel, roomAvailability.getMealPlanDescription());

		int priceTitleLabel;
		// The title reads as a final price when the disclaimer flag is set, and as a per-night
		// price otherwise.
		if (finalPriceIncludeDisclaimer) {
			priceTitleLabel = R.string.hotel_final_price;
		} else {
			priceTitleLabel = R.string.book_price_night;
		}

		
		setTextLabel(R.id.adultPricePerNight, getContext().getString(priceTitleLabel));

	}

	/**
	 * Each id must resolve to a TextView in the current layout, or this throws.
	 */
	protected void setTextLabel(int fieldId, String fieldText) {
		TextView text = (TextView) findViewById(fieldId);
		text.setText(fieldText);
	}
	
	private void setTextVisibility(int fieldId, boolean visible) {
		TextView text = (TextView) findViewById(fieldId);
		text.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * The icon is shown only for a non-empty disclaimer. Tapping it opens an AlertDialogFragment
	 * with that text and an accept button, passing targetFragment.
	 */
	private void setDestinationPriceInformationIcon(final Fragment targetFragment, final String destinationPriceDisclaimer) {
		ImageView destinationPriceInformationIcon = (ImageView) findViewById(R.id.destinationPriceInformationIcon);
		if (StringUtils.isNotEmpty(destinationPriceDisclaimer)) {
			destinationPriceInformationIcon.setVisibility(View.VISIBLE);
			destinationPriceInformationIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialogFragment.show(targetFragment, null, destinationPriceDisclaimer, getResources()
							.getString(R.string.accept), null, Boolean.valueOf(true), true);
				}
			});
		} else {
			destinationPriceInformationIcon.setVisibility(View.GONE);
		}

	}
}
