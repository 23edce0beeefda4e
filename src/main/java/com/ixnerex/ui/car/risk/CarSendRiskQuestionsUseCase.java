/*
 * Sends the risk answers and address for the booking identified by the ticket string, and keeps
 * the booking response for the caller to read. setTicket and setCarRiskQuestionData must be called
 * before it runs, and getResponse is only meaningful after it finishes. Failed responses are also
 * reported to analytics as car checkout errors.
 */
package com.ixnerex.ui.car.risk;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.car.booking.CarBookingResponse;
import com.ixnerex.domain.car.risk.CarRiskQuestionDefinition;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.analytics.DespegarAnalyticsSender;

public class CarSendRiskQuestionsUseCase extends DefaultAbstractUseCase{
    
    private static final long serialVersionUID = 2657394549531158070L;

    private String ticket;
    private CarRiskQuestionDefinition carRiskQuestionData;
    
    private CarBookingResponse response;
    
    @Override
    protected void doExecute() {
        
        // A blocking call to the mobile API service; the result replaces any earlier response.
        response = AndroidApplication.getMobileApiService().sendRiskQuestionsData(this.ticket,this.carRiskQuestionData);
        
        // Only failures are tracked, with the response's workflow status name as the error label.
        if (!response.isResponseOK()){
            DespegarAnalyticsSender.get().trackCheckoutError(ProductType.CAR, response.getWorkflowStatus().name());
        }
        
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setCarRiskQuestionData(CarRiskQuestionDefinition carRiskQuestionData) {
        this.carRiskQuestionData = carRiskQuestionData;
    }
    
    /**
     * Null until doExecute has run once.
     */
    public CarBookingResponse getResponse() {
        return response;
    }
}
