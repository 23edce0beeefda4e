/*
 * Sends the answers to the risk questions as an insurance booking request. It builds the answers
 * from getRiskQuestions, wraps them in a form, posts the form with the session ticket and keeps
 * the response for getRiskResponse.
 */
package com.ixnerex.insurance.usecase.booking;

import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.booking.InsuranceBookingDefinition;
import com.ixnerex.insurance.domain.booking.InsuranceBookingResponse;
import com.ixnerex.insurance.domain.booking.InsuranceFormDefinition;

import java.util.List;

public class InsuranceBookingSendRiskQuestionUseCase extends AbstractSimpleSendRiskQuestionsUseCase<InsuranceBookingResponse> {

	private InsuranceBookingResponse response;

	@Override
	public InsuranceBookingResponse getRiskResponse() {
		return response;
	}
	
	@Override
	protected void innerExecute() {
		List<DefaultAnswerDefinition> answers =  DefaultAnswerDefinition.buildAnswers(getRiskQuestions());

	    InsuranceBookingDefinition insuranceBookingDefinition = new InsuranceBookingDefinition();
	    
	    // This form carries only the risk answers; no passengers, contact or payment are set here.
	    InsuranceFormDefinition destinationServiceFormDefinition = new InsuranceFormDefinition();

	    destinationServiceFormDefinition.setRiskAnswers(answers);
	    insuranceBookingDefinition.setForm(destinationServiceFormDefinition);
	    
	    // The session ticket from the base class identifies which booking these answers belong to.
	    response = InsuranceAppModule.getInsuranceMobileBookingApiService().bookingInsurance(getSessionTicket(), insuranceBookingDefinition);
	    
	    if(!response.isResponseOK()){
	    }
	}
	
	@Override
	protected AppModule getAppModule(){
		return InsuranceAppModule.get();
	}
	
}
