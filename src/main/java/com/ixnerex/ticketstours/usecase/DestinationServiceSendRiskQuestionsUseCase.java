/*
 * Sends the user's answers to risk questions as a booking request for a destination service and
 * keeps the booking response. The answers become answer definitions, placed in a form, and the
 * form goes into a booking definition. That definition is submitted with the session ticket, and a
 * failed response is reported to checkout analytics.
 */
package com.ixnerex.ticketstours.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingResponse;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceFormDefinition;

import java.util.List;

public class DestinationServiceSendRiskQuestionsUseCase extends AbstractSimpleSendRiskQuestionsUseCase<DestinationServiceBookingResponse> {

	private static final long serialVersionUID = 2615220972131864793L;
	private DestinationServiceBookingResponse response;

	/**
	 * Null until innerExecute has run.
	 */
	@Override
	public DestinationServiceBookingResponse getRiskResponse() {
		return response;
	}

	@Override
	protected void innerExecute() {
		List<DefaultAnswerDefinition> answers = DefaultAnswerDefinition.buildAnswers(getRiskQuestions());

		DestinationServiceBookingDefinition destinationServiceBookingDefinition = new DestinationServiceBookingDefinition();
		DestinationServiceFormDefinition destinationServiceFormDefinition = new DestinationServiceFormDefinition();
		destinationServiceFormDefinition.setRiskAnswers(answers);
		destinationServiceBookingDefinition.setForm(destinationServiceFormDefinition);
		// The submitted definition carries only the form with the risk answers, sent with the
		// session ticket inherited from the base class.
		response = TicketsToursAppModule.getMobileDestinationServiceBookingApiService().bookDestinationService(getSessionTicket(), destinationServiceBookingDefinition);

		// Only a response that is not OK sends the checkout error event, tagged with this module
		// and the booking's tracking status.
		if (!response.isResponseOK()) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(this.getAppModule(), response.getTrackingBookingStatus());
		}
	}

	@Override
	protected AppModule getAppModule() {
		return TicketsToursAppModule.get();
	}
}
