/*
 * Hotel version of the risk-questions fragment. It reads the hotel search, availability detail and
 * price info, and takes the hotel from the availability detail. It creates a
 * HotelSendRiskQuestionsUseCase that already holds the room pack item id. On 10-inch landscape
 * screens the side panel shows prices from one HotelBookingPriceCalculator, a tax-at-destination
 * note when the calculator gives one, the room and hotel details, and any discount banner.
 */
package com.ixnerex.ui.risk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.booking.HotelBookingPriceCalculator;
import com.ixnerex.domain.hotel.booking.PriceInfo;
import com.ixnerex.ui.hotel.booking.HotelBookingDetailsView;
import com.ixnerex.ui.hotel.booking.HotelBookingPricesTotalView;
import com.ixnerex.ui.hotel.booking.HotelBookingPricesView;
import com.ixnerex.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.usecase.HotelSendRiskQuestionsUseCase;
import com.gm.despegar.R;

public class HotelRiskQuestionsFragment extends AbstractSimpleRiskQuestionsFragment {

	/**
	 * Public so that HotelRiskQuestionsActivity writes the id under the same key that onCreate
	 * reads.
	 */
	public static final String ROOM_PACK_ITEM_ID_EXTRA = "roomPackItemIdExtra";
	private HotelMapi hotel;
	private HotelAvailabilityDetailMapi hotelAvailability;
	private HotelSearch hotelSearch;
	private PriceInfo priceInfo;
	private HotelSendRiskQuestionsUseCase sendRiskQuestionsUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

		this.hotelSearch = (HotelSearch) getArgument("hotelSearchExtra");
		this.hotelAvailability = (HotelAvailabilityDetailMapi) getArgument("hotelAvailabilityDetailExtra");
		this.priceInfo = (PriceInfo) getArgument("hotelPriceInfo");
		String roomPackItemId = (String) getArgument(ROOM_PACK_ITEM_ID_EXTRA);
		// Dereferences the availability detail, so a launch without hotelAvailabilityDetailExtra
		// fails here in onCreate, on every screen size.
		this.hotel = hotelAvailability.getHotel();
		this.sendRiskQuestionsUseCase = new HotelSendRiskQuestionsUseCase();
		// Set once at creation. The base click handler only adds the questions and the session
		// ticket, so the room pack id goes along on every send.
		this.sendRiskQuestionsUseCase.setRoomPackItemId(roomPackItemId);
	}

	@Override
	protected AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase() {
		return this.sendRiskQuestionsUseCase;
	}

	@Override
	protected View onCreateRightSideView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View sideView = inflater.inflate(R.layout.hotel_side_detail, null);
		CurrentConfiguration currentConfiguration = getCurrentConfiguration();
		HotelBookingPriceCalculator hotelPriceCalculator = new HotelBookingPriceCalculator(currentConfiguration, getSelectedPayment(),
				priceInfo, hotelSearch, getDiscount());

		HotelBookingPricesView bookingSummaryView = (HotelBookingPricesView) sideView.findViewById(R.id.hotelBookingPrices);
		// The summary hides its total and arrow because hotelBookingTotalPrice shows the total
		// from the same calculator.
		bookingSummaryView.setShowTotalPrice(false);

		bookingSummaryView.setContent(hotelPriceCalculator, currentConfiguration);

		HotelBookingPricesTotalView hotelTotalPriceView = (HotelBookingPricesTotalView) sideView
				.findViewById(R.id.hotelBookingTotalPrice);

		hotelTotalPriceView.setContent(hotelPriceCalculator);
		bookingSummaryView.setShowTotalArrow(false);

		showTaxAtDestinationMessageIfNeeded(sideView.findViewById(R.id.taxAtDestinationContainer), hotelPriceCalculator);

		HotelBookingDetailsView hotelBookingDetails = (HotelBookingDetailsView) sideView.findViewById(R.id.hotelBookingDetails);
		hotelBookingDetails.setRoom(this.hotelAvailability, true);
		hotelBookingDetails.setHotel(currentConfiguration, hotel);
		hotelBookingDetails.setHotelSearch(hotelSearch);

		// Here the banner uses the calculator's checkout currency, not a price info currency.
		loadDiscountBanner(sideView, hotelPriceCalculator, hotelPriceCalculator.getCheckoutCurrency());

		return sideView;
	}

	/**
	 * Fills the message view and makes the container VISIBLE when StringUtils.isNotBlank accepts
	 * the calculator's message for this context. Otherwise the container is set to GONE so that it
	 * takes no space.
	 */
	private void showTaxAtDestinationMessageIfNeeded(View taxAtDestinationContainer, HotelBookingPriceCalculator priceCalculator) {
		String taxAtDestinationMessage = priceCalculator.getTaxAtDestinationMessage(taxAtDestinationContainer.getContext());
		if (StringUtils.isNotBlank(taxAtDestinationMessage)) {
			TextView taxAtDestinationTextView = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
			taxAtDestinationTextView.setText(taxAtDestinationMessage);
			taxAtDestinationContainer.setVisibility(View.VISIBLE);
		} else {
			taxAtDestinationContainer.setVisibility(View.GONE);
		}
	}

}
