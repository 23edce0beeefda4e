/*
 * Sends the customer's answers to flight risk questions back to the flight booking service and
 * keeps the reply for the caller. doExecute turns the inherited risk questions into answers and
 * wraps them in a form marked with the RISK_QUESTIONS status. It posts that form with the session
 * ticket and reports a checkout error to analytics when the reply is not OK. getRiskResponse then
 * exposes the reply.
 */
package com.ixnerex.usecase.flight;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.booking.FlightBookingDefinition;
import com.ixnerex.domain.flight.booking.FlightBookingResponse;
import com.ixnerex.domain.flight.booking.FlightBookingStatus;
import com.ixnerex.domain.flight.booking.FlightFormDefinition;
import com.ixnerex.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.usecase.booking.packages.PackageAnswerDefinition;

import java.util.List;

public class FlightSendRiskQuestionsUseCase extends AbstractSimpleSendRiskQuestionsUseCase<FlightBookingResponse> {
    
    private static final long serialVersionUID = -582543644339925674L;
    
    private FlightBookingResponse response;

    @Override
    protected void doExecute() {
        List<PackageAnswerDefinition> answers = PackageAnswerDefinition.buildAnswers(getRiskQuestions());
        FlightBookingDefinition flightBookingDefinition = new FlightBookingDefinition();
        FlightFormDefinition flightFormDefinition = new FlightFormDefinition();
        flightFormDefinition.setRiskAnswers(answers);
        flightFormDefinition.setBookingStatus(FlightBookingStatus.RISK_QUESTIONS);
        flightBookingDefinition.setForm(flightFormDefinition);
        // The reply replaces any earlier one, and getRiskResponse returns null until this line has
        // run.
        response = AndroidApplication.getMobileFlightsApiService().bookFlight(getSessionTicket(), flightBookingDefinition);
        if(!response.isResponseOK()) {
            // The tracked label is the booking status name taken from the failed reply.
            DespegarAnalyticsSender.get().trackCheckoutError(ProductType.FLIGHT, response.getBookingStatus().name());
        }
    }
    
    @Override
    public FlightBookingResponse getRiskResponse() {
        return response;
    }
    
}
