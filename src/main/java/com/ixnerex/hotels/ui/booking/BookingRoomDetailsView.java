/*
 * Shows the checkout room panel, rebuilt on each fillData call. The layout is removed and inflated
 * again, then setDefaultLabels writes the shared labels from the selected room and pack, then the
 * price lines are filled, and the disclaimer icon is wired last. Neither constructor inflates
 * anything, so a fillData variant must run before any label can be found.
 */
package com.ixnerex.hotels.ui.booking;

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
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.RoomAvailability;

/**
 * The chosen room at checkout: its name, cancellation terms, meal plan and price, with an info icon
 * for what is paid at the hotel. The price caption is the displayed price message when the price
 * brings one.
 */
public class BookingRoomDetailsView extends FrameLayout {

	/**
	 * Like the other constructor, it leaves the view empty until fillData inflates its content.
	 */
	public BookingRoomDetailsView(Context context) {
		super(context);
	}

	public BookingRoomDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Price in one currency; the conversion line stays hidden.
	 */
	public void fillData(Fragment targetFragment, String currencySymbol, String formattedPrice, String displayedPriceMessage,
			HotelAvailabilityDetailMapi hotelAvailability, String destinationPriceDisclaimer) {
		// This call must come first, because it rebuilds the layout that every later findViewById
		// reads.
		setDefaultLabels(hotelAvailability, displayedPriceMessage);
		// The symbol and the already formatted price are joined by one space, so the currency and
		// the amount appear on the same line.
		setTextLabel(R.id.price, currencySymbol + " " + formattedPrice);
		findViewById(R.id.currencyConvertion).setVisibility(GONE);
		setDestinationPriceInformationIcon(targetFragment, destinationPriceDisclaimer);
	}

	/**
	 * Price converted from the search currency: the main line shows both amounts and the second
	 * line the value of one search-currency unit.
	 */
	public void fillData(Fragment targetFragment, int price, int priceInSearchCurrency, String displayedPriceMessage, String searchCurrencySymbol,
			ICurrency checkoutCurrency, HotelAvailabilityDetailMapi hotelAvailability, String destinationPriceDisclaimer) {
		setDefaultLabels(hotelAvailability, displayedPriceMessage);
		String checkoutCurrencySymbol = checkoutCurrency.getMask();
		// The main line uses the htlCurrencyConversion string with the search-currency amount
		// first and the checkout amount second.
		setTextLabel(R.id.price, getContext().getString(R.string.htlCurrencyConversion, searchCurrencySymbol, Utils.formatPrice(priceInSearchCurrency),
				checkoutCurrencySymbol, Utils.formatPrice(price)));
		// With a zero search-currency price the rate would divide by zero, so the rate line is
		// hidden. For example, price 300 and priceInSearchCurrency 100 give 3.0, shown as one
		// search unit equals 3 in the checkout currency.
		if (priceInSearchCurrency != 0) {
			setTextLabel(R.id.currencyConvertion, getContext().getString(R.string.htlCurrencyConversion, searchCurrencySymbol, "1",
					checkoutCurrencySymbol, Utils.formatPrice(price / (float) priceInSearchCurrency)));
			findViewById(R.id.currencyConvertion).setVisibility(VISIBLE);
		} else {
			findViewById(R.id.currencyConvertion).setVisibility(GONE);
		}
		setDestinationPriceInformationIcon(targetFragment, destinationPriceDisclaimer);
	}

	/**
	 * Inflates the layout, so it runs before any label is looked up.
	 */
	private void setDefaultLabels(HotelAvailabilityDetailMapi hotelAvailability, String displayedPriceMessage) {
		// This keeps a repeated fillData from stacking a second copy of the layout inside this
		// frame.
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(R.layout.htl_booking_checkout_room_details, this, true);
		RoomAvailability roomAvailability = hotelAvailability.getSelectedRoomAvailability();
		setTextLabel(R.id.rateDescription, roomAvailability.getPenaltyShortDescription());
		// The text is set even when it is hidden; visibility alone follows
		// hasPenaltyShortDescription.
		findViewById(R.id.rateDescription).setVisibility(roomAvailability.hasPenaltyShortDescription() ? VISIBLE : GONE);
		setTextLabel(R.id.roomTitle, hotelAvailability.getSelectedRoomPack().getName());
		setTextLabel(R.id.regimeDescriptionLabel, roomAvailability.getMealPlanDescription());
		// The caption falls back to the generic per-night label when the message is null, empty or
		// only whitespace.
		setTextLabel(R.id.adultPricePerNight, StringUtils.isNotBlank(displayedPriceMessage) ? displayedPriceMessage
				: getContext().getString(R.string.htlPricePerNight));
	}

	private void setTextLabel(int fieldId, String text) {
		((TextView) findViewById(fieldId)).setText(text);
	}

	private void setDestinationPriceInformationIcon(final Fragment targetFragment, final String destinationPriceDisclaimer) {
		ImageView icon = (ImageView) findViewById(R.id.destinationPriceInformationIcon);
		// A null or empty disclaimer hides the icon. The icon is a fresh view from this fill's
		// inflate, so no listener from an earlier fill stays on it.
		if (StringUtils.isNotEmpty(destinationPriceDisclaimer)) {
			icon.setVisibility(VISIBLE);
			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The disclaimer text is shown with the accept label, through a dialog tied to
					// the given fragment.
					AlertDialogFragment.show(targetFragment, null, destinationPriceDisclaimer, getResources().getString(R.string.htlAccept), null,
							Boolean.TRUE, true);
				}
			});
		} else {
			icon.setVisibility(GONE);
		}
	}
}
