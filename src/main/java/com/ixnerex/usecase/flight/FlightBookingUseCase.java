/*
 * Books a flight: builds a booking form from the FlightDefinition given to setData, sends it with
 * the definition's ticket to the flights API and keeps the response for getResponse. When checkout
 * validations are enabled in the application context, the passenger, card and contact input is
 * first checked against fixed test values, and an ErrorCodeException is thrown before any API call
 * if a check fails. A failed booking without risk questions is reported to analytics as a checkout
 * error. getAppModule reports the flights module.
 */
package com.ixnerex.usecase.flight;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.CardDefinition;
import com.ixnerex.domain.booking.FlightDefinition;
import com.ixnerex.domain.booking.InputDefinition;
import com.ixnerex.domain.booking.PassengerDefinition;
import com.ixnerex.checkout.v1.domain.VoucherDefinition;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.booking.FlightBookingDefinition;
import com.ixnerex.domain.flight.booking.FlightBookingResponse;
import com.ixnerex.domain.flight.booking.FlightBookingStatus;
import com.ixnerex.domain.flight.booking.FlightFormDefinition;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.ui.packages.PackagesContactDefinition;
import com.ixnerex.ui.packages.PackagesPassengerDefinition;
import com.ixnerex.ui.packages.PackagesPaymentDefinition;
import com.ixnerex.usecase.booking.AbstractBookingUseCase;

import java.util.List;

public class FlightBookingUseCase extends AbstractBookingUseCase {

	private static final long serialVersionUID = 1201551549604884141L;

	private FlightDefinition flightDefinition;
	private FlightBookingResponse response;
	private FlightFormDefinition.CuponBeneficiaryIdType cuponBeneficiaryIdType;
	/**
	 * Starts as NEW_BOOKING unless setBookingStatus changes it, and is copied into the form sent.
	 */
	private FlightBookingStatus bookingStatus = FlightBookingStatus.NEW_BOOKING;

	@Override
	protected void innerExecute() {
		if (AndroidApplication.get().getDespegarApplicationContext().isCheckoutValidationsEnabled()) {
			// When passengers exist, the first must be named "test" "booking", ignoring case; an
			// empty passenger list skips this check.
			if (!flightDefinition.getFlightInputDefinition().getPassengerDefinitions().isEmpty()) {
				PassengerDefinition passengerDefinition = flightDefinition.getFlightInputDefinition().getPassengerDefinitions().get(0);
				if (!passengerDefinition.getFirstName().equalsIgnoreCase("test") || !passengerDefinition.getLastName().equalsIgnoreCase("booking")) {
					throw AndroidErrorCode.TEST_INVALID_PASSENGER_NAME.newErrorCodeException();
				}
			}
			String email = flightDefinition.getFlightInputDefinition().getContactDefinition().getEmail();
			CardDefinition cardDefinition = flightDefinition.getFlightInputDefinition().getPaymentDefinition().getCardDefinition();
			String ownerName = cardDefinition != null ? cardDefinition.getOwnerName() : null;
			List<String> allowedRiskEmails = Lists.newArrayList("checkout-a@mail.example", "checkout-b@mail.example", "checkout-c@mail.example", "reviewer@mail.example");
			// A card owner name other than "test booking" is allowed only for an email in the
			// first fixed list; with no card, or no owner name, this check is skipped.
			if (ownerName != null && !ownerName.equalsIgnoreCase("test booking") && !allowedRiskEmails.contains(email)) {
				throw AndroidErrorCode.TEST_INVALID_CARD_OWNER_NAME.newErrorCodeException();
			}
			// Any card number other than the fixed one, including a missing card, requires the
			// contact email to be in the combined list of both fixed email lists.
			if (!"4242424242424242".equals(cardDefinition != null ? cardDefinition.getNumber() : null)) {
				List<String> allowedEmails = Lists.newArrayList("flights-qa@mail.example", "qa-one@mail.example", "qa-two@mail.example");
				allowedEmails.addAll(allowedRiskEmails);
				if (!allowedEmails.contains(email)) {
					throw AndroidErrorCode.TEST_INVALID_CONTACT_EMAIL.newErrorCodeException();
				}
			}
		}
		FlightBookingDefinition flightBookingDefinition = new FlightBookingDefinition();
		flightBookingDefinition.setForm(buildFlightFormDefinition(flightDefinition));
		response = AndroidApplication.getMobileFlightsApiService().bookFlight(flightDefinition.getTicket(), flightBookingDefinition);

		// A response that asks risk questions is not counted as a checkout error, even though it
		// is not OK.
		if(!response.isResponseOK() && !response.hasRiskQuestions()) {
			DespegarAnalyticsSender.get().trackCheckoutError(ProductType.FLIGHT, response.getBookingStatus().name());
		}
	}

	/**
	 * Combines the passengers, contact, payment and vouchers, converted by the packages builders,
	 * with the coupon beneficiary type and booking status set on this use case.
	 */
	private FlightFormDefinition buildFlightFormDefinition(FlightDefinition flightDefinition) {
		FlightFormDefinition flightFormDefinition = new FlightFormDefinition();
		InputDefinition inputDefinition = flightDefinition.getFlightInputDefinition();
		flightFormDefinition.setPassengers(PackagesPassengerDefinition.buildPassengers(inputDefinition.getPassengerDefinitions()));
		flightFormDefinition.setContact(PackagesContactDefinition.buildContact(inputDefinition.getContactDefinition()));
		flightFormDefinition.setPayment(PackagesPaymentDefinition.buildPayment(inputDefinition.getPaymentDefinition()));
		flightFormDefinition.setVouchers(VoucherDefinition.toStringList(inputDefinition.getVoucherDefinitions()));
		flightFormDefinition.setCuponBeneficiaryIdType(cuponBeneficiaryIdType);
		flightFormDefinition.setBookingStatus(bookingStatus);
		return flightFormDefinition;
	}

	public void setData(FlightDefinition data) {
		this.flightDefinition = data;
	}

	public FlightBookingResponse getResponse() {
		return response;
	}

	public void setCuponBeneficiaryIdType(FlightFormDefinition.CuponBeneficiaryIdType cuponBeneficiaryIdType) {
		this.cuponBeneficiaryIdType = cuponBeneficiaryIdType;
	}

	public void setBookingStatus(FlightBookingStatus bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	@Override
	protected AppModule getAppModule() {
		return FlightsAppModule.get();
	}
}
