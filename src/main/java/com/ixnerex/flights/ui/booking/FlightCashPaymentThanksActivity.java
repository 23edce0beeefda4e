/*
 * Hosts the thank-you screen shown after a flight booking paid by bank transfer or by deposit.
 * start packs the payment, availability, route choices, booking id, main passenger, titles,
 * description, price info and search into extras. On creation the app bar title is read from the
 * extras and applied before the base setup runs. getFragmentClass then picks the screen by payment
 * kind.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractBackToHomeActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.PriceInfo;

import java.security.InvalidParameterException;
import java.util.List;

public class FlightCashPaymentThanksActivity extends AbstractBackToHomeActivity {

	public static final String SELECTED_PAYMENT_EXTRA = "selectPaymentExtra";
	public static final String FLIGHT_AVAILABILITY_EXTRA = "flightAvailabilityExtra";
	public static final String FLIGHT_OUTBOUND_CHOICE_EXTRA = "flightOutboundChoiceExtra";
	public static final String FLIGHT_INBOUND_CHOICE_EXTRA = "flightInboundChoiceExtra";
	public static final String ID_CRO_EXTRA = "bookingIdExtra";
	public static final String APP_BAR_TITLE_EXTRA = "appBarTitleExtra";
	public static final String TITLE_EXTRA = "titleExtra";
	public static final String DESCRIPTION_EXTRA = "descriptionExtra";
	public static final String PRICE_INFO_EXTRA = "priceInfoExtra";
	/**
	 * This is the same key string as FlightCallCenterActivity.FLIGHT_SEARCH_EXTRA.
	 */
	public static final String FLIGHT_SEARCH_EXTRA = "flightSearchExtra";

	/**
	 * Every argument goes under its own key, so any one of them can be null on its own. The
	 * passenger uses a literal key with no constant, so readers must spell
	 * "principalPassengerExtra" exactly.
	 */
	public static void start(Context context, NormalizedPayment selectedPayment, IBaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice, String idCro, ITraveller principalPassenger, String appBarTitle, String title, String description, PriceInfo priceInfo, FlightSearchBase flightSearchBase) {
		Intent intent = new Intent(context, FlightCashPaymentThanksActivity.class);
	    intent.putExtra(SELECTED_PAYMENT_EXTRA, selectedPayment);
	    intent.putExtra(FLIGHT_AVAILABILITY_EXTRA, flightAvailabilityBase);
	    intent.putExtra(FLIGHT_OUTBOUND_CHOICE_EXTRA, outboundChoice);
	    intent.putExtra(FLIGHT_INBOUND_CHOICE_EXTRA, inboundChoice);
	    intent.putExtra(ID_CRO_EXTRA, idCro);
	    intent.putExtra("principalPassengerExtra", principalPassenger);
	    intent.putExtra(APP_BAR_TITLE_EXTRA, appBarTitle);
	    intent.putExtra(TITLE_EXTRA, title);
	    intent.putExtra(DESCRIPTION_EXTRA, description);
	    intent.putExtra(PRICE_INFO_EXTRA, priceInfo);
	    intent.putExtra(FLIGHT_SEARCH_EXTRA, flightSearchBase);
		context.startActivity(intent);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// Transfer is checked before deposit, so a payment that reports both shows the transfer
		// screen. Any other payment throws InvalidParameterException, so this activity must only
		// be started for transfer or deposit payments.
		NormalizedPayment normalizedPayment = (NormalizedPayment) getExtra(SELECTED_PAYMENT_EXTRA);
		if(normalizedPayment.isTransferPayment()){
			return FlightTransferPaymentThanksFragment.class;
		} else if(normalizedPayment.isDepositPayment()) {
			return FlightDepositPaymentThanksFragment.class;
		}
		throw new InvalidParameterException("cash payment not supported");
	}

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		// The title from the extras is applied before super.innerOnCreate runs the shared setup.
		String appBarTitle = (String) getExtra(APP_BAR_TITLE_EXTRA);
		setTitle(appBarTitle);
		super.innerOnCreate(savedInstanceState);
	}

}
