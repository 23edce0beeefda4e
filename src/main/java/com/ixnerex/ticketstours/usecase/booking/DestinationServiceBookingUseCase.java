/*
 * Submits a destination-service booking. innerExecute optionally enforces a test contact-email
 * allow-list, then builds a form from the collected input: passengers, contact, tokenized payment,
 * hotel, type and non-US passengers. It posts that form with the definition's ticket to the
 * tickets-tours booking API and stores the response. Building the payment tokenizes the card
 * through the DVault API service, so setData, setDestinationService and setTokenizationKey must
 * all be called before execution. A response that is not OK is reported to checkout analytics.
 */
package com.ixnerex.ticketstours.usecase.booking;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.usecase.AbstractBookingUseCase;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingResponse;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceFormDefinition;
import com.ixnerex.ticketstours.ui.booking.DestinationServiceInputDefinition;

import java.util.List;

public class DestinationServiceBookingUseCase extends AbstractBookingUseCase {

	private static final long serialVersionUID = 795729019060776385L;

	private DestinationService destinationService;
	private DestinationServiceDefinition data;
	private DestinationServiceBookingResponse response;
	private TokenizationKey tokenizationKey;
	private String secureToken;

	@Override
	protected void innerExecute() {
		// When the app context enables checkout validations, the contact email must be one of a
		// fixed set of test addresses. Any other email throws TEST_INVALID_CONTACT_EMAIL before
		// anything is built or sent.
		if (TicketsToursAppModule.get().getTicketsToursAppContext().isTicketsToursCheckoutValidationsEnabled()) {
			String email = this.data.getInputDefinition().getContactDefinition().getEmail();
			List<String> allowedEmails = Lists.newArrayList("oss_accept@checkout-test.example", "oss_review@checkout-test.example", "oss_reject@checkout-test.example",
				"oss_collect_riesgo@checkout-test.example", "oss_risk_accept_collect_error_fixable@checkout-test.example", "oss_collect_error_fixable@checkout-test.example",
				"oss_risk_accept_collect_error_rejected@checkout-test.example");
			if (!allowedEmails.contains(email))
				throw CheckoutErrorCode.TEST_INVALID_CONTACT_EMAIL.newErrorCodeException();
		}
		DestinationServiceBookingDefinition destinationServiceBookingDefinition = new DestinationServiceBookingDefinition();
		destinationServiceBookingDefinition.setForm(this.buildDestinationServiceFormDefinition(this.data));

		// The booking request is keyed by the ticket carried in the definition data. Form
		// building, including card tokenization, finishes before this call is made.
		this.response = TicketsToursAppModule.getMobileDestinationServiceBookingApiService().bookDestinationService(this.data.getTicket(),
			destinationServiceBookingDefinition);

		// A response that is not OK is only tracked, not thrown. It is still stored and returned
		// by getResponse, so callers decide how to handle it.
		if (!this.response.isResponseOK()) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender()
				.trackCheckoutError(getAppModule(), this.response.getTrackingBookingStatus());
		}
	}

	/**
	 * Passengers and contact are converted before the payment. A missing tokenization key
	 * therefore surfaces after those conversions, but always before the booking call.
	 */
	private DestinationServiceFormDefinition buildDestinationServiceFormDefinition(DestinationServiceDefinition data) {

		DestinationServiceFormDefinition destinationServiceFormDefinition = new DestinationServiceFormDefinition();
		DestinationServiceInputDefinition inputDefinition = data.getInputDefinition();

		destinationServiceFormDefinition.setPassengers(DefaultPassengerDefinition.buildPassengers(inputDefinition
			.getPassengerDefinitions()));
		destinationServiceFormDefinition.setContact(DefaultContactDefinition.buildContact(inputDefinition
			.getContactDefinition()));
		destinationServiceFormDefinition.setPayment(buildPaymentDefinition(inputDefinition));
		destinationServiceFormDefinition.setHotel(inputDefinition.getHotelDefinition());
		// The type comes from the destination service, which must therefore be set before
		// execution.
		destinationServiceFormDefinition.setType(this.destinationService.getTypeName());
		destinationServiceFormDefinition.setNotUsaPassengers(inputDefinition.getNotUsaPassengers());

		return destinationServiceFormDefinition;
	}

	private DefaultPaymentDefinition buildPaymentDefinition(InputDefinition inputDefinition) {
		// Without a key the card cannot be tokenized, so this throws DVAULT_NO_TOKEN_KEY instead
		// of building a payment.
		if (this.tokenizationKey == null) {
			throw CheckoutErrorCode.DVAULT_NO_TOKEN_KEY.newErrorCodeException();
		}
		DefaultPaymentDefinition paymentDefinition = DefaultPaymentDefinition.buildPayment(inputDefinition
			.getPaymentDefinition(), this.getCurrentConfiguration());

		// The payment is converted to DVault card data and tokenized. The returned token is kept
		// in secureToken and combined with the original card definition to build the card that is
		// set on the returned payment.
		DVaultCardData dVaultCardData = DVaultCardData.toDVaultCardData(paymentDefinition);
		this.secureToken = CheckoutAppModule.getDVaultApiService().tokenizeCard(this.tokenizationKey, dVaultCardData);
		paymentDefinition.setCard(DVaultCardData.buildTokenizedCard(inputDefinition.getPaymentDefinition()
			.getCardDefinition(), this.secureToken));
		return paymentDefinition;
	}

	public void setData(DestinationServiceDefinition data) {
		this.data = data;
	}

	public void setDestinationService(DestinationService destinationService) {
		this.destinationService = destinationService;
	}

	public DestinationServiceBookingResponse getResponse() {
		return this.response;
	}

	@Override
	protected AppModule getAppModule() {
		return TicketsToursAppModule.get();
	}

	public TokenizationKey getTokenizationKey() {
		return this.tokenizationKey;
	}

	public void setTokenizationKey(TokenizationKey tokenizationKey) {
		this.tokenizationKey = tokenizationKey;
	}

}
