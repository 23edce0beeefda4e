/*
 * Books a car against a checkout that was started earlier. Callers set the checkout id, the
 * CarDefinition through setData, the tokenization key and an optional workflow status, then run
 * the use case. innerExecute checks the debug constraints and builds the filled form from
 * passengers, contact and payment. It wraps that form with the checkout method and status, calls
 * bookCar and stores the response. When the payment includes a card, the card data is first
 * exchanged with DVault for a secure token, and the form carries only the tokenized card. A
 * response that is not OK is reported to checkout analytics, not thrown.
 */
package com.ixnerex.cars.usecase.booking;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.debug.CarDebugContext;
import com.ixnerex.cars.domain.booking.CarBookingDefinition;
import com.ixnerex.cars.domain.booking.CarBookingResponse;
import com.ixnerex.cars.domain.booking.CarDefinition;
import com.ixnerex.cars.domain.booking.CarFormDefinition;
import com.ixnerex.cars.domain.booking.CarPaymentDefinition;
import com.ixnerex.cars.domain.booking.CarWorkflowStatus;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.usecase.AbstractBookingUseCase;
import com.ixnerex.commons.application.AppModule;

public class CarBookingUseCase extends AbstractBookingUseCase {

    private static final long serialVersionUID = -8429859174979048651L;
    private CarBookingResponse response;
    private String checkoutId;
    private CarDefinition carDefinition;
    /**
     * Holds the token most recently returned by DVault; it is written only while the payment is
     * being built.
     */
    private String secureToken;
    private TokenizationKey tokenizationKey;
    private CarWorkflowStatus bookingStatus;

    public TokenizationKey getTokenizationKey() {
        return tokenizationKey;
    }

    public void setTokenizationKey(TokenizationKey tokenizationKey) {
        this.tokenizationKey = tokenizationKey;
    }

    public CarBookingResponse getResponse() {
        return response;
    }

    public void setData(CarDefinition carDefinition) {
        this.carDefinition = carDefinition;
    }

    @Override
    protected void innerExecute() {

        CarDebugContext.validateDebugConstraints(carDefinition);
        
        CarFormDefinition carFormFilledData = buildCarFormDefinition(carDefinition);

        CarBookingDefinition carBookingDefinition = new CarBookingDefinition();
        carBookingDefinition.setForm(carFormFilledData);
        carBookingDefinition.setCheckoutMethodId(carDefinition.getCheckoutMethodId());
        // The status is optional. When it is null, the booking status is left unset on the
        // request.
        if (bookingStatus != null) {
            carBookingDefinition.setBookingStatus(bookingStatus.toString());
        }
        response = CarAppModule.getMobileBookingCarsApiService().bookCar(checkoutId, carDefinition.getSelectedItemId(), carBookingDefinition);
        // A failed booking is not an exception here. Callers must inspect getResponse; the failure
        // is only tracked with the response's tracking status.
        if (!response.isResponseOK()) {
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), response.getTrackingBookingStatus());
        }
    }

    private CarFormDefinition buildCarFormDefinition(CarDefinition carDefinition) {

        CarFormDefinition carFormDefinition = new CarFormDefinition();

        InputDefinition inputDefinition = carDefinition.getInputDefinition();
        carFormDefinition.setPassengers(DefaultPassengerDefinition.buildPassengers(inputDefinition.getPassengerDefinitions()));
        carFormDefinition.setContact(DefaultContactDefinition.buildContact(inputDefinition.getContactDefinition()));
        carFormDefinition.setPayment(buildPaymentDefiniton(carDefinition.getInputDefinition()));
        return carFormDefinition;
    }

    private CarPaymentDefinition buildPaymentDefiniton(InputDefinition inputDefinition) {
        CarPaymentDefinition paymentDefinition = CarPaymentDefinition.buildPayment(carDefinition.getPaymentId(), inputDefinition.getPaymentDefinition(), getCurrentConfiguration());

        // Only card payments are tokenized; other payment types pass through unchanged.
        if (paymentDefinition.getCard() != null) {
            // With a card but no key, the DVAULT_NO_TOKEN_KEY error is thrown, so bookCar is never
            // called.
            if (tokenizationKey == null) {
                throw CheckoutErrorCode.DVAULT_NO_TOKEN_KEY.newErrorCodeException();
            }

            DVaultCardData dVaultCardData = CarPaymentDefinition.toDVaultCardData(paymentDefinition);
            secureToken = CheckoutAppModule.getDVaultApiService().tokenizeCard(tokenizationKey, dVaultCardData);
            // The card from buildPayment is replaced by a card built from the card definition plus
            // the secure token.
            paymentDefinition.setCard(DVaultCardData.buildTokenizedCard(inputDefinition.getPaymentDefinition().getCardDefinition(), secureToken));
        }
        return paymentDefinition;
    }

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public void setBookingStatus(CarWorkflowStatus status) {
        this.bookingStatus = status;
    }

    @Override
    protected AppModule getAppModule() {
        // getAppModule supplies the car module, which the error tracking in innerExecute passes
        // along.
        return CarAppModule.get();
    }
}
