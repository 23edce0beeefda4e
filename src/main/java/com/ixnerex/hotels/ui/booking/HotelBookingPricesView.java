/*
 * Hotel booking price breakdown that inflates htl_price_view and fills one of two arrangements.
 * The divided arrangement has separate per-night and common lists, while the other puts every row
 * in a single list. Each setContent overload clears the lists it uses, adds a first room row and
 * then calls buildCommonPrices. That shared step adds the nights-and-rooms average row and the
 * optional taxes and gross income rows. It then either fills the total, banner and disclaimers or
 * hides them, depending on showTotalPrice. The flag is read only while building, so
 * setShowTotalPrice must come before setContent.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.ui.BookingPriceView;
import com.ixnerex.checkout.v1.ui.BookingPriceViewWithConversion;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.ResourceUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.booking.DestinationPrice;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;

public class HotelBookingPricesView extends LinearLayout {

	/**
	 * Single list used by the two overloads that take extra arguments.
	 */
	private LinearLayout allPricesListLinearLayout;
	private LinearLayout perNightPriceListLinearLayout;
	/**
	 * Wraps the per-night list. initDividedPriceLayout toggles this container's visibility, not
	 * the list's.
	 */
	private View perNightPriceListContainer;
	/**
	 * Common rows for the one-argument overload.
	 */
	private LinearLayout commonPricesListLinearLayout;
	/**
	 * Defaults to true and is read only inside buildCommonPrices.
	 */
	private boolean showTotalPrice = true;

	public HotelBookingPricesView(Context context) {
		super(context);
		init(context);
	}

	public HotelBookingPricesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Orientation is set before inflating so the inflated children stack vertically in this
		// view.
		setOrientation(VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.htl_price_view, this, true);
		// Child references are cached once here, and every setContent call reuses them.
		allPricesListLinearLayout = (LinearLayout) findViewById(R.id.priceList);
		perNightPriceListLinearLayout = (LinearLayout) findViewById(R.id.perNightPriceList);
		perNightPriceListContainer = findViewById(R.id.perNightPriceListContainer);
		commonPricesListLinearLayout = (LinearLayout) findViewById(R.id.commonPriceList);
	}

	private void checkCadiviVenezuela(HotelBookingPriceCalculator priceCalculator) {
		String contactTelephone = priceCalculator.getCadiviContactPhone();
		// The legend and its top underline are only shown here, never hidden, so they stay visible
		// after a later call with no contact phone.
		if (contactTelephone != null) {
			TextView cadiviView = (TextView) findViewById(R.id.cadivi_legend);
			// The phone number is substituted into the localized message with String.format.
			cadiviView.setText(String.format(getContext().getString(R.string.chkBookingCheckoutCadiviMessage), contactTelephone));
			cadiviView.setVisibility(VISIBLE);
			findViewById(R.id.underlineCadiviTop).setVisibility(VISIBLE);
		}
	}

	private void checkTaxAtDestination(HotelBookingPriceCalculator priceCalculator) {
		String taxAtDestinationMessage = priceCalculator.getPriceDisclaimerMessage();
		View taxAtDestinationContainer = findViewById(R.id.taxAtDestinationMessagePriceView);
		// A message that StringUtils considers blank hides the container, so a missing disclaimer
		// leaves no empty box.
		if (StringUtils.isNotBlank(taxAtDestinationMessage)) {
			TextView taxAtDestinationText = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
			taxAtDestinationText.setText(taxAtDestinationMessage);
			taxAtDestinationContainer.setVisibility(VISIBLE);
		} else {
			taxAtDestinationContainer.setVisibility(GONE);
		}
	}

	private void showWorldPayWarningMessageIfNeeded(HotelBookingPriceCalculator priceCalculator) {
		View messageContainer = findViewById(R.id.worldPayWarningMessagePriceView);
		// Visibility follows only the calculator's flag and is reset on every build.
		if (priceCalculator.showWorldPayWarningMessage()) {
			messageContainer.setVisibility(View.VISIBLE);
		} else {
			messageContainer.setVisibility(View.GONE);
		}
	}

	/*
	 * Shows the per-night price and the common prices in separate lists.
	 */
	public void setContent(HotelBookingPriceCalculator priceCalculator) {
		// In the divided arrangement both builders get false for divider and background, so rows
		// render plain.
		this.initDividedPriceLayout();
		this.buildRoomPricePerNightView(this.perNightPriceListLinearLayout, R.layout.htl_booking_price_per_night_row, priceCalculator, false, false);
		this.buildCommonPrices(this.commonPricesListLinearLayout, R.layout.htl_booking_price_view_row, priceCalculator, false, false);
	}

	/**
	 * All-prices arrangement with dividers and backgrounds on. The additional-fees warning is only
	 * filled when fees are given, and when they are null its visibility is left as it was.
	 */
	public void setContent(HotelBookingPriceCalculator priceCalculator, MethodPaymentAdditionalWarning hotelAditionalFees) {
		this.initAllPricesLayout();
		this.buildRoomPricePerNightView(this.allPricesListLinearLayout, R.layout.chk_price_view_without_conversion_row, priceCalculator, true, true);
		this.buildCommonPrices(this.allPricesListLinearLayout, R.layout.price_view_row, priceCalculator, true, true);
		if (hotelAditionalFees != null) {
			this.buildHotelAditionalFeesWarningMessage(hotelAditionalFees);
		}
	}

	/**
	 * Like the previous overload, but the first row is a BookingRoomDetailsView instead of a
	 * per-night price row. destinationPrice may be null.
	 */
	public void setContent(Fragment targetFragment, HotelBookingPriceCalculator priceCalculator, HotelAvailabilityDetailMapi hotelAvailability, CurrentConfiguration currentConfiguration, DestinationPrice destinationPrice) {
		this.initAllPricesLayout();
		this.buildRoomDetailsView(this.allPricesListLinearLayout, targetFragment, priceCalculator, hotelAvailability, currentConfiguration, destinationPrice);
		this.buildCommonPrices(this.allPricesListLinearLayout, R.layout.price_view_row, priceCalculator, true, true);
	}

	private void initAllPricesLayout() {
		// Clearing first keeps repeated setContent calls from stacking duplicate rows.
		this.allPricesListLinearLayout.removeAllViews();
		this.allPricesListLinearLayout.setVisibility(VISIBLE);
	}

	private void initDividedPriceLayout() {
		this.commonPricesListLinearLayout.removeAllViews();
		this.commonPricesListLinearLayout.setVisibility(VISIBLE);
		this.perNightPriceListLinearLayout.removeAllViews();
		// The container is shown rather than the inner list.
		this.perNightPriceListContainer.setVisibility(VISIBLE);
	}

	private void buildRoomPricePerNightView(ViewGroup rootView, int layoutId, HotelBookingPriceCalculator priceCalculator, boolean showDivider, boolean showBackground) {
		String title = priceCalculator.getDisplayedPriceMessage();
		// When conversion is needed, the row shows the room price together with its USD amount,
		// using both currency masks. Otherwise a single row shows the checkout currency mask and
		// the formatted price.
		if (priceCalculator.shouldConvertBookingRoomPrices()) {
			View priceView = new BookingPriceViewWithConversion(getContext(), title, priceCalculator.getRoomPriceToShow(), priceCalculator.getRoomPriceToShowInUsd(), priceCalculator.getSearchCurrency().getMask(), priceCalculator.getCheckoutCurrency().getMask());
			rootView.addView(priceView);
			// In the conversion path the background is applied here. In the plain path it is
			// handed to the BookingPriceView constructor.
			if (showBackground) {
				priceView.setBackgroundResource(R.color.grey11);
			}
		} else {
			rootView.addView(new BookingPriceView(getContext(), layoutId, title, priceCalculator.getCheckoutCurrency().getMask(), Utils.formatPrice(priceCalculator.getRoomPriceToShow()), showDivider, showBackground));
		}
	}

	private void buildRoomDetailsView(ViewGroup rootView, Fragment targetFragment, HotelBookingPriceCalculator priceCalculator, HotelAvailabilityDetailMapi hotelAvailability, CurrentConfiguration currentConfiguration, DestinationPrice destinationPrice) {
		BookingRoomDetailsView bookingRoomDetailsView = new BookingRoomDetailsView(getContext());
		// Stays null when there is no destination price. Both fillData variants accept that null.
		String destinationPriceDisclaimer = null;
		if (destinationPrice != null) {
			destinationPriceDisclaimer = destinationPrice.getMessage();
		}
		// This uses the same conversion test as buildRoomPricePerNightView. The converted branch
		// passes the checkout currency object, while the other passes only its mask and a
		// pre-formatted price.
		if (priceCalculator.shouldConvertBookingRoomPrices()) {
			bookingRoomDetailsView.fillData(targetFragment, priceCalculator.getRoomPriceToShow(), priceCalculator.getRoomPriceToShowInUsd(), priceCalculator.getDisplayedPriceMessage(), priceCalculator.getSearchCurrency().getMask(), priceCalculator.getCheckoutCurrency(), hotelAvailability, destinationPriceDisclaimer);
		} else {
			bookingRoomDetailsView.fillData(targetFragment, priceCalculator.getCheckoutCurrency().getMask(), Utils.formatPrice(priceCalculator.getRoomPriceToShow()), priceCalculator.getDisplayedPriceMessage(), hotelAvailability, destinationPriceDisclaimer);
		}
		rootView.addView(bookingRoomDetailsView);
	}

	private void buildCommonPrices(ViewGroup rootView, int layoutId, HotelBookingPriceCalculator priceCalculator, boolean showDivider, boolean showBackground) {
		ICurrency checkoutCurrency = priceCalculator.getCheckoutCurrency();
		// The label fills htlBookNightRoom with two count-dependent phrases built from the nights
		// and room counts, next to the total average price. This row always passes false for the
		// divider, whatever the caller asked.
		rootView.addView(new BookingPriceView(getContext(), layoutId, String.format(getContext().getString(R.string.htlBookNightRoom), ResourceUtils.getPluralString(getContext(), priceCalculator.getNights(), R.string.htlNight, R.string.htlNights), ResourceUtils.getPluralString(getContext(), priceCalculator.getRoomCount(), R.string.htlRoom, R.string.htlRooms)), checkoutCurrency.getMask(), Utils.formatPrice(priceCalculator.getTotalAveragePrice()), false, showBackground));

		// Taxes and gross income rows are added only when the calculator reports them. Both use
		// the caller's divider and background settings.
		if (priceCalculator.hasTaxes()) {
			rootView.addView(new BookingPriceView(getContext(), layoutId, getContext().getString(R.string.chkBookTaxes), checkoutCurrency.getMask(), Utils.formatPrice(priceCalculator.getTaxes()), showDivider, showBackground));
		}
		if (priceCalculator.hasGrossIncome()) {
			rootView.addView(new BookingPriceView(getContext(), layoutId, getContext().getString(R.string.htlGrossIncomeLabel), checkoutCurrency.getMask(), Utils.formatPrice(priceCalculator.getGrossIncomeAmount()), showDivider, showBackground));
		}

		// When totals are hidden, only the total list and the discount banner are hidden. The
		// tax-at-destination and WorldPay containers keep whatever visibility they had.
		if (showTotalPrice) {
			((HotelBookingPricesTotalView) this.findViewById(R.id.totalList)).setContent(priceCalculator);
			this.findViewById(R.id.discountAmountBannerContainer).setVisibility(VISIBLE);
			this.checkTaxAtDestination(priceCalculator);
			this.showWorldPayWarningMessageIfNeeded(priceCalculator);
		} else {
			this.findViewById(R.id.totalList).setVisibility(GONE);
			this.findViewById(R.id.discountAmountBannerContainer).setVisibility(GONE);
		}
		// Runs in both branches, so the Cadivi legend can appear even when totals are hidden.
		this.checkCadiviVenezuela(priceCalculator);
	}

	private void buildHotelAditionalFeesWarningMessage(MethodPaymentAdditionalWarning hotelAditionalFees) {
		TextView hotelAditionalFeesWarningTextView = (TextView) findViewById(R.id.warningHotelAditionalFees);
		// Null fees hide the warning. Otherwise its text combines the title and the messages
		// through StringUtils.
		if (hotelAditionalFees != null) {
			hotelAditionalFeesWarningTextView.setText(StringUtils.buildTextWithTitleAndDescription(hotelAditionalFees.getTitle(), hotelAditionalFees.getMessages()));
			hotelAditionalFeesWarningTextView.setVisibility(VISIBLE);
		} else {
			hotelAditionalFeesWarningTextView.setVisibility(GONE);
		}
	}

	/**
	 * Must be called before setContent. A change made afterwards shows up only on the next build.
	 */
	public void setShowTotalPrice(boolean showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}
}
