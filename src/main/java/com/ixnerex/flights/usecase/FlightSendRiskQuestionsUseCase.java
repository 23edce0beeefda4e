/*
 * Answers risk questions raised during a flight checkout and sends them to resume the booking.
 * innerExecute prepares answers on the question list and converts each answered non-title question
 * into a KeeperRiskAnswer. It posts them with the session ticket as the checkout id. The reply is
 * kept for getRiskResponse and reported when not finalized.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.domain.risk.AnsweredQuestion;
import com.ixnerex.checkout.v1.domain.risk.QuestionType;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.booking.KeeperCheckoutRequest;
import com.ixnerex.flights.domain.booking.KeeperCheckoutResponse;
import com.ixnerex.flights.domain.booking.KeeperRiskAnswer;

import java.util.List;

public class FlightSendRiskQuestionsUseCase extends AbstractSimpleSendRiskQuestionsUseCase<KeeperCheckoutResponse> {

	private static final long serialVersionUID = -582543644339925674L;
	private KeeperCheckoutResponse response;

	@Override
	protected void innerExecute() {

		// Called on the same list that is read next, so the answers it builds are what the
		// conversion sees.
		DefaultAnswerDefinition.buildAnswers(getRiskQuestions());

		KeeperCheckoutRequest keeperCheckoutRequest = new KeeperCheckoutRequest();
		// The request carries only the risk answers, not the booking form.
		keeperCheckoutRequest.setRiskAnswers(buildKeeperRiskAnswers(getRiskQuestions()));
		
		// The session ticket names the checkout being resumed.
		this.response = FlightsAppModule.getMobileFlightsFulfillmentApiService().bookFlight(getSessionTicket(), keeperCheckoutRequest);
		
		if (!this.response.isFinalized()) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(this.getAppModule(), this.response.getTrackingBookingStatus());
		}
	}

	/**
	 * Skips title entries and questions left without an answer, and runs validateAnswer on every
	 * non-title question before its answer is read. Free-text questions send the typed text; all
	 * other types send the chosen answer's id. An empty input list gives an empty list.
	 */
	private List<KeeperRiskAnswer> buildKeeperRiskAnswers(List<RiskQuestion> oldModelRiskQuestions) {

		List<KeeperRiskAnswer> keeperRiskAnswers = Lists.newArrayList();

		for (RiskQuestion riskQuestion : oldModelRiskQuestions) {

			if (!riskQuestion.isTitle()) {

				riskQuestion.validateAnswer();

				AnsweredQuestion answeredQuestion = riskQuestion.getAnsweredQuestion();

				if (answeredQuestion.getAnswer() != null) {

					KeeperRiskAnswer keeperRiskAnswer = new KeeperRiskAnswer();
					keeperRiskAnswer.setQuestionId(answeredQuestion.getQuestionId());

					if (QuestionType.FREE_TEXT_QUESTION.equals(riskQuestion.getType()))
						keeperRiskAnswer.setAnswer(answeredQuestion.getAnswer().getText());
					else
						keeperRiskAnswer.setAnswer(answeredQuestion.getAnswer().getId());

					keeperRiskAnswers.add(keeperRiskAnswer);
				}
			}
		}

		return keeperRiskAnswers;
	}

	@Override
	public KeeperCheckoutResponse getRiskResponse() {
		return this.response;
	}
	
	@Override
	protected AppModule getAppModule() {
		return FlightsAppModule.get();
	}
}
