/*
 * Submits a packages booking. It can first enforce checkout validations on the passenger, card and
 * contact data, then converts the packages definition into a booking request and sends it to the
 * packages API service with the trip id. The response is kept for the caller. setData must be
 * called before execution, and getResponse is null until then. Failed responses without risk
 * questions are tracked as checkout errors in analytics.
 */
package com.ixnerex.usecase.booking.packages;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.CardDefinition;
import com.ixnerex.domain.booking.PassengerDefinition;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackagesBookingResponse;
import com.ixnerex.domain.packages.PackagesBookingWorkflowStatus;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.ui.packages.PackagesContactDefinition;
import com.ixnerex.ui.packages.PackagesDefinition;
import com.ixnerex.ui.packages.PackagesFormDefinition;
import com.ixnerex.ui.packages.PackagesPassengerDefinition;
import com.ixnerex.ui.packages.PackagesPaymentDefinition;
import com.ixnerex.usecase.booking.AbstractBookingUseCase;

import java.util.List;

public class PackagesBookingUseCase extends AbstractBookingUseCase {

	private static final long serialVersionUID = 876135371918858685L;
	
	private PackagesDefinition packagesDefinition;
	
	private PackagesBookingResponse response;

	@Override
	protected void innerExecute() {
		// When the application context enables checkout validations, only a fixed test passenger
		// name, card number, card code and one of three listed contact emails pass. Any mismatch
		// throws an error-code exception before the booking call.
		if (AndroidApplication.get().getDespegarApplicationContext().isCheckoutValidationsEnabled()) {

			if (!packagesDefinition.getInputDefinition().getPassengerDefinitions().isEmpty()) {
				// Only the first passenger is checked, and it must be a PassengerDefinition for
				// the cast to succeed; names are compared ignoring case.
				PassengerDefinition passenger = (PassengerDefinition) packagesDefinition.getInputDefinition().getPassengerDefinitions().get(0);
				
				if (!passenger.getFirstName().equalsIgnoreCase("test") || !passenger.getLastName().equalsIgnoreCase("booking")) {
					throw AndroidErrorCode.TEST_INVALID_PASSENGER_NAME.newErrorCodeException();
				}
			}

			CardDefinition card = packagesDefinition.getInputDefinition().getPaymentDefinition().getCardDefinition();
			// A null card, card number or card code skips its check, so only values that are
			// present are compared.
			if (card != null) {
				String cardNumber = card.getNumber();
				if (cardNumber != null && !cardNumber.equalsIgnoreCase("4242424242424242")){
					throw AndroidErrorCode.TEST_INVALID_CARD_NUMBER.newErrorCodeException();
				} 
				String cardCode = card.getCardCode();
				if (cardCode != null && !cardCode.equalsIgnoreCase("VISA")){
					throw AndroidErrorCode.TEST_INVALID_CARD_TYPE.newErrorCodeException();
				}
			}
			
			String contactEmail = packagesDefinition.getInputDefinition().getContactDefinition().getEmail();
			List<String> allowedEmails = Lists.newArrayList("qa-one@checkout.example", "qa-two@checkout.example", 
					"qa-three@checkout.example"); 
			if (!allowedEmails.contains(contactEmail)) {
				throw AndroidErrorCode.TEST_INVALID_CONTACT_EMAIL.newErrorCodeException();
			}
		}
		final PackagesBookingDefinition packagesBookingDefinition = buildPackagesBookingDefinition(packagesDefinition);
		response = AndroidApplication.getPackagesApiService().bookPackage(packagesDefinition.getTripId(), packagesBookingDefinition);
		// Responses carrying risk questions are not reported as errors, and a missing next step is
		// reported as ERROR. Example: a not-ok response with no next step and no risk questions
		// tracks PACKAGE with "ERROR".
		if (!response.isResponseOk() && !response.hasRiskQuestions()) {
			final PackagesBookingWorkflowStatus nextStep = response.getNextStep() != null ? response.getNextStep() : PackagesBookingWorkflowStatus.ERROR;
			DespegarAnalyticsSender.get().trackCheckoutError(ProductType.PACKAGE, nextStep.name());
		}
	}

	/**
	 * Builds only the form; the primary and secondary answer lists stay null and are therefore
	 * omitted from the JSON.
	 */
	private PackagesBookingDefinition buildPackagesBookingDefinition(PackagesDefinition packagesDefinition) {
		PackagesBookingDefinition bookingDefinition = new PackagesBookingDefinition();
		PackagesFormDefinition form = new PackagesFormDefinition();
		form.setPassengers(PackagesPassengerDefinition.buildPassengers(packagesDefinition.getInputDefinition().getPassengerDefinitions()));
		form.setContact(PackagesContactDefinition.buildContact(packagesDefinition.getInputDefinition().getContactDefinition()));
		form.setPrimaryPayment(PackagesPaymentDefinition.buildPayment(packagesDefinition.getInputDefinition().getPaymentDefinition()));
		form.setSecondaryPayment(PackagesPaymentDefinition.buildPayment(packagesDefinition.getInputDefinition().getSecondaryPaymentDefinition()));
		bookingDefinition.setForm(form);
		return bookingDefinition;
	}

	public void setData(PackagesDefinition packagesDefinition) {
		this.packagesDefinition = packagesDefinition;
	}
	
	public PackagesBookingResponse getResponse() {
		return response;
	}

	@Override
	protected AppModule getAppModule() {
		return PackagesAppModule.get();
	}
}
