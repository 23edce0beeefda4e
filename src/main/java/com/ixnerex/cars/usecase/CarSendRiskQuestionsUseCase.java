/*
 * Sends the user's risk-question answers by submitting a car booking for the selected car, with a
 * form that holds those answers and the billing address. innerExecute builds the booking
 * definition and calls the booking API with the session ticket and selected car id. It keeps the
 * response for getRiskResponse. setSelectedCarId and setBillingAddressDefinition supply the inputs
 * before execution, and an unsuccessful response is reported to checkout analytics with its
 * tracking status.
 */
package com.ixnerex.cars.usecase;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.booking.CarBookingDefinition;
import com.ixnerex.cars.domain.booking.CarBookingResponse;
import com.ixnerex.cars.domain.booking.CarFormDefinition;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.AddressDefinition;
import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.commons.application.AppModule;

public class CarSendRiskQuestionsUseCase
    extends AbstractSimpleSendRiskQuestionsUseCase<CarBookingResponse>
{

    private CarBookingResponse response;
    private String selectedCarId;
    private AddressDefinition billingAddressDefinition;

    @Override
    public CarBookingResponse getRiskResponse()
    {
        return response;
    }

    @Override
    protected void innerExecute()
    {
        CarBookingDefinition carBookingDefinition = new CarBookingDefinition();
        CarFormDefinition formDefinition = new CarFormDefinition();

        // The answers are built from the risk questions held by the base class.
        formDefinition.setRiskQuestionAnswers(DefaultAnswerDefinition.buildAnswers(getRiskQuestions()));
        formDefinition.setBillingAddress(billingAddressDefinition);
        carBookingDefinition.setForm(formDefinition);

        response = CarAppModule.getMobileBookingCarsApiService().bookCar(getSessionTicket(), selectedCarId, carBookingDefinition);

        // The failed response is still kept, so callers read it through getRiskResponse either
        // way.
        if (!response.isResponseOK())
        {
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(this.getAppModule(), response.getTrackingBookingStatus());
        }
    }

    public void setSelectedCarId(String selectedCarId)
    {
        this.selectedCarId = selectedCarId;
    }

    @Override
    protected AppModule getAppModule()
    {
        return CarAppModule.get();
    }

    public void setBillingAddressDefinition(AddressDefinition billingAddressDefinition)
    {
        this.billingAddressDefinition = billingAddressDefinition;
    }
}
