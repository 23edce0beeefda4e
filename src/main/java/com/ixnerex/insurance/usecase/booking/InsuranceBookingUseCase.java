/*
 * Submits an insurance booking. When checkout validations are enabled, the contact email must be
 * on a fixed list. It builds a form from the passengers, contact and payment of the
 * InsuranceDefinition plus the item type, tokenizes the card through DVault, and posts the booking
 * under the definition's id. insuranceDefinition, insuranceCheckoutItem and tokenizationKey must
 * all be set before execution. A non-OK response is tracked in analytics, not thrown.
 */
package com.ixnerex.insurance.usecase.booking;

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
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.booking.InsuranceBookingDefinition;
import com.ixnerex.insurance.domain.booking.InsuranceBookingResponse;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutItem;
import com.ixnerex.insurance.domain.booking.InsuranceDefinition;
import com.ixnerex.insurance.domain.booking.InsuranceFormDefinition;

import java.util.List;

public class InsuranceBookingUseCase extends AbstractBookingUseCase {

    private InsuranceCheckoutItem insuranceCheckoutItem;
    private InsuranceDefinition insuranceDefinition;
    private InsuranceBookingResponse response;
    
    //DVAULT
    private TokenizationKey tokenizationKey;
	/**
	 * Filled by buildPaymentDefinition with the token DVault returns; nothing else reads it.
	 */
	private String secureToken;

    @Override
    protected void innerExecute() {

        // When the flag is on, only the seven listed addresses pass. Any other contact email
        // throws TEST_INVALID_CONTACT_EMAIL before anything is sent.
        if(InsuranceAppModule.get().getInsuranceAppContext().isInsurancesCheckoutValidationsEnabled()){
            String email = insuranceDefinition.getInputDefinition().getContactDefinition().getEmail();

            List<String> allowedEmails = Lists.newArrayList("oss_accept@test.example", "oss_review@test.example", "oss_reject@test.example",
                    "oss_collect_riesgo@test.example", "oss_risk_accept_collect_error_fixable@test.example", "oss_collect_error_fixable@test.example",
                    "oss_risk_accept_collect_error_rejected@test.example");

            if(!allowedEmails.contains(email)){
                throw CheckoutErrorCode.TEST_INVALID_CONTACT_EMAIL.newErrorCodeException();
            }
        }

        InsuranceBookingDefinition insuranceBookingDefinition = new InsuranceBookingDefinition();
        // The form, including card tokenization, is built before the booking call. A missing key
        // or a tokenization failure therefore aborts without any booking request.
        insuranceBookingDefinition.setForm(buildInsuranceFormDefinition(insuranceDefinition));

        // The definition's id identifies the checkout being booked.
        response = InsuranceAppModule.getInsuranceMobileBookingApiService().bookingInsurance(insuranceDefinition.getId(), insuranceBookingDefinition);

        // Failures are only tracked with the response's booking status; callers must inspect
        // getResponse to react to them.
        if (!response.isResponseOK()) {
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), response.getTrackingBookingStatus());
        }
    }    

	private InsuranceFormDefinition buildInsuranceFormDefinition(InsuranceDefinition data) {
		InsuranceFormDefinition insuranceFormDefinition = new InsuranceFormDefinition();
		InputDefinition inputDefinition = data.getInputDefinition();
		insuranceFormDefinition.setPassengers(DefaultPassengerDefinition.buildPassengers(inputDefinition.getPassengerDefinitions()));
		insuranceFormDefinition.setContact(DefaultContactDefinition.buildContact(inputDefinition.getContactDefinition()));
		insuranceFormDefinition.setPayment(buildPaymentDefinition(inputDefinition));
		// Needs insuranceCheckoutItem to be set; its type is copied into the form.
		insuranceFormDefinition.setType(insuranceCheckoutItem.getType());
		
		
		return insuranceFormDefinition;
	}

	private DefaultPaymentDefinition buildPaymentDefinition(InputDefinition inputDefinition) {
		
		// DVault
		if (tokenizationKey == null) {
			throw CheckoutErrorCode.DVAULT_NO_TOKEN_KEY.newErrorCodeException();
		}

		// Builds the payment from the form's payment definition and the current configuration; the
		// card it holds is replaced below.
		DefaultPaymentDefinition paymentDefinition = DefaultPaymentDefinition.buildPayment(inputDefinition.getPaymentDefinition(), getCurrentConfiguration());

		DVaultCardData dVaultCardData = DVaultCardData.toDVaultCardData(paymentDefinition);
		// The card data is sent to DVault with the key, and the token it returns is kept in
		// secureToken.
		secureToken = CheckoutAppModule.getDVaultApiService().tokenizeCard(tokenizationKey, dVaultCardData);

		// The payment's card is replaced by the one buildTokenizedCard makes from the original
		// card definition and the token, so the booking request is sent with that card.
		paymentDefinition.setCard(DVaultCardData.buildTokenizedCard(inputDefinition.getPaymentDefinition().getCardDefinition(), secureToken));

		return paymentDefinition;

	}

    public InsuranceCheckoutItem getInsuranceCheckoutItem() {
        return insuranceCheckoutItem;
    }

    public void setInsuranceCheckoutItem(InsuranceCheckoutItem insuranceCheckoutItem) {
        this.insuranceCheckoutItem = insuranceCheckoutItem;
    }

    public InsuranceDefinition getInsuranceDefinition() {
        return insuranceDefinition;
    }

    public void setInsuranceDefinition(InsuranceDefinition insuranceDefinition) {
        this.insuranceDefinition = insuranceDefinition;
    }

    public InsuranceBookingResponse getResponse() {
        return response;
    }

    public void setResponse(InsuranceBookingResponse response) {
        this.response = response;
    }

    @Override
    protected AppModule getAppModule() {
        return InsuranceAppModule.get();
    }
    
    public TokenizationKey getTokenizationKey() {
		return tokenizationKey;
	}

	public void setTokenizationKey(TokenizationKey tokenizationKey) {
		this.tokenizationKey = tokenizationKey;
	}
	
}
