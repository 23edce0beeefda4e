/*
 * Builds the hotel checkout price breakdown. Each setContent clears the price list, adds a first
 * block, then adds the shared rows. The first block is either a per-night or final room price row,
 * or a room details block. The shared rows are the average for the nights and rooms, then taxes
 * and extra tax when present. The showTotalPrice and showTotalArrow flags are read only while
 * building the shared rows, so their setters must be called before setContent to take effect.
 */
package com.ixnerex.ui.hotel.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.booking.DestinationPrice;
import com.ixnerex.domain.hotel.booking.HotelBookingPriceCalculator;
import com.ixnerex.domain.hotel.booking.StartHotelCheckoutResponse;
import com.ixnerex.ui.booking.BookingPriceView;
import com.ixnerex.ui.booking.BookingPriceViewWithConversion;
import com.ixnerex.ui.booking.BookingRoomDetailsView;
import com.ixnerex.util.ResourceUtils;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class HotelBookingPricesView extends LinearLayout{
	
	/**
	 * Container for the generated rows. It is emptied at the start of every setContent, so
	 * repeated calls do not stack rows.
	 */
	private LinearLayout priceListLinearLayout;
	/**
	 * Both flags default to true, so the total and its arrow show unless turned off.
	 */
	private boolean showTotalPrice = true;
	private boolean showTotalArrow = true;

	public HotelBookingPricesView(Context context) {
		super(context);
		init(context);
	}

	public HotelBookingPricesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.hotel_price_view, this, true);
		priceListLinearLayout = (LinearLayout) findViewById(R.id.priceList);
	}
	
	/**
	 * The legend is shown only when the calculator returns a contact phone. Nothing here hides it
	 * again on a later call without one.
	 */
	private void checkCadiviVenezuela(HotelBookingPriceCalculator priceCalculator){
		String contactTelephone = priceCalculator.getCadiviContactPhone();
		if (contactTelephone != null){
			TextView cadiviView = (TextView) findViewById(R.id.cadivi_legend);
			// The phone number is placed into the localized message through String.format.
			cadiviView.setText(String.format(getContext().getString(R.string.booking_checkout_cadivi_message), contactTelephone));
			cadiviView.setVisibility(View.VISIBLE);
			findViewById(R.id.underlineCadiviTop).setVisibility(View.VISIBLE);
		}
	}
	
	private void checkTaxAtDestination(HotelBookingPriceCalculator priceCalculator){
		String taxAtDestinationMessage = priceCalculator.getTaxAtDestinationMessage(getContext());
		View taxAtDestinationContainer = findViewById(R.id.pricesTaxAtDestinationContainer);
		// A message that isNotBlank rejects hides the whole container, not just its text.
		if(StringUtils.isNotBlank(taxAtDestinationMessage)){	
			TextView taxAtDestinationText = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
			taxAtDestinationText.setText(taxAtDestinationMessage);			
			taxAtDestinationContainer.setVisibility(View.VISIBLE);
		}else{
			taxAtDestinationContainer.setVisibility(View.GONE);			
		}
	}

	public void setContent(HotelBookingPriceCalculator priceCalculator, CurrentConfiguration currentConfiguration){
		priceListLinearLayout.removeAllViews();
		buildRoomPricePerNightView(priceCalculator, currentConfiguration);
		buildCommonPrices(priceCalculator);
	}

	public void setContent(HotelBookingPriceCalculator priceCalculator, StartHotelCheckoutResponse.HotelAditionalFees hotelAditionalFees, CurrentConfiguration currentConfiguration){
		priceListLinearLayout.removeAllViews();
		buildRoomPricePerNightView(priceCalculator, currentConfiguration);
		buildCommonPrices(priceCalculator);
		
		// Only this variant touches the extra fees warning, so the other variants leave it as it
		// was.
		buildHotelAditionalFeesWarningMessage(hotelAditionalFees);
	}

	public void setContent(final Fragment targetFragment, HotelBookingPriceCalculator priceCalculator, HotelAvailabilityDetailMapi hotelAvailability, CurrentConfiguration currentConfiguration, DestinationPrice destinationPrice){
		priceListLinearLayout.removeAllViews();
		// The room details block takes the place of the per-night row in this variant.
		buildRoomDetailsView(targetFragment, priceCalculator, hotelAvailability, currentConfiguration, destinationPrice);
		buildCommonPrices(priceCalculator);
	}

	private void buildRoomPricePerNightView(HotelBookingPriceCalculator priceCalculator, CurrentConfiguration currentConfiguration){
		int titleResId;
		// The title says "final price" when the calculator marks the room price as final, and
		// "price per night" otherwise.
		if (priceCalculator.isFinalRoomPrice()) {
			titleResId = R.string.hotel_final_price;			
		} else {
			titleResId = R.string.book_price_night;			
		}
		if (priceCalculator.shouldConvertBookingRoomPrices()) {
			// With conversion, the row gets both the room price and its USD figure, plus the
			// search and checkout currency masks. Without it, the row shows just the checkout
			// currency and the formatted price.
			priceListLinearLayout.addView(new BookingPriceViewWithConversion(getContext(), titleResId, priceCalculator.getRoomPriceToShow(), priceCalculator.getRoomPriceToShowInUsd(), priceCalculator.getSearchCurrency().getMask(), priceCalculator.getCheckoutCurrency().getMask()));
		} else {
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_without_conversion_row, getContext().getString(titleResId), priceCalculator.getCheckoutCurrency().getMask(), Utils.formatPrice(priceCalculator.getRoomPriceToShow())));
		}
	}
	
	private void buildRoomDetailsView(Fragment targetFragment, HotelBookingPriceCalculator priceCalculator, HotelAvailabilityDetailMapi hotelAvailability, CurrentConfiguration currentConfiguration, DestinationPrice destinationPrice){
		BookingRoomDetailsView bookingRoomDetailsView = new BookingRoomDetailsView(getContext());
		// With no destination price, the disclaimer is null.
		String destinationPriceDisclaimer = destinationPrice != null ? destinationPrice.getMessage() : null;
		
		if (priceCalculator.shouldConvertBookingRoomPrices()) {
			bookingRoomDetailsView.fillData(getContext(), targetFragment, priceCalculator.getRoomPriceToShow(), priceCalculator.getRoomPriceToShowInUsd(), priceCalculator.getSearchCurrency().getMask(), priceCalculator.getCheckoutCurrency(), hotelAvailability, currentConfiguration, priceCalculator.isFinalRoomPrice(), destinationPriceDisclaimer);
		} else {
			bookingRoomDetailsView.fillData(getContext(), targetFragment, priceCalculator.getCheckoutCurrency().getMask(), Utils.formatPrice(priceCalculator.getRoomPriceToShow()), hotelAvailability, currentConfiguration, priceCalculator.isFinalRoomPrice(), destinationPriceDisclaimer);
		}
		priceListLinearLayout.addView(bookingRoomDetailsView);
	}
	
	private void buildCommonPrices(HotelBookingPriceCalculator priceCalculator){
		ICurrency checkoutCurrency = priceCalculator.getCheckoutCurrency();
		// The label is built from plural-aware words for the nights and room counts. The amount is
		// the total average price in the checkout currency, and the trailing false is passed on to
		// this row only.
		priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, String.format(getContext().getString(R.string.book_night_room), 
				ResourceUtils.getPluralString(getContext(), priceCalculator.getNights(), R.string.night, R.string.nights), ResourceUtils.getPluralString(getContext(), priceCalculator.getRoomCount(), R.string.room, R.string.rooms)), checkoutCurrency.getMask(), Utils.formatPrice(priceCalculator.getTotalAveragePrice()), false));
		if (priceCalculator.hasTaxes()){
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.book_taxes), checkoutCurrency.getMask(), Utils.formatPrice(priceCalculator.getTaxes())));
		}
		
		if (priceCalculator.shouldDisplayExtraTaxes()) {
			// The extra tax row's label comes from AppVersionService.getAfipResolution rather than
			// a string resource.
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, AppVersionService.getAfipResolution(), checkoutCurrency.getMask(), Utils.formatPrice(priceCalculator.getExtraTax())));
		}
		
		if (showTotalArrow){
			findViewById(R.id.totalArrow).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.totalArrow).setVisibility(View.GONE);
		}
				
		// When the total is shown, the total view uses its single-argument setContent, which hides
		// its destination label. Only this branch updates the tax-at-destination container; the
		// else branch leaves it as it was.
		if (showTotalPrice) {
			((HotelBookingPricesTotalView) findViewById(R.id.totalList)).setContent(priceCalculator);
			findViewById(R.id.totalList).setVisibility(View.VISIBLE);
			
			findViewById(R.id.discountAmountBannerContainer).setVisibility(View.VISIBLE);
			
			checkTaxAtDestination(priceCalculator);
			
		} else {
			findViewById(R.id.totalList).setVisibility(View.GONE);			
			findViewById(R.id.discountAmountBannerContainer).setVisibility(View.GONE);
		}
		
		// This check runs whatever the flags are set to.
		checkCadiviVenezuela(priceCalculator);
	}
	
	private void buildHotelAditionalFeesWarningMessage (StartHotelCheckoutResponse.HotelAditionalFees hotelAditionalFees) {
		TextView hotelAditionalFeesWarningTextView = (TextView) findViewById(R.id.warningHotelAditionalFees);
		// A null fees object hides the warning.
		if (hotelAditionalFees != null) {
			hotelAditionalFeesWarningTextView.setText(StringUtils.buildTextWithTitleAndDescription(hotelAditionalFees.getTitle(), hotelAditionalFees.getMessages()));
			hotelAditionalFeesWarningTextView.setVisibility(View.VISIBLE);
		} else {
			hotelAditionalFeesWarningTextView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * This takes effect on the next setContent, not on the views already built.
	 */
	public void setShowTotalPrice(boolean show) {
		this.showTotalPrice = show;		
	}

	public void setShowTotalArrow(boolean show) {
		this.showTotalArrow = show;		
	}
	
}
