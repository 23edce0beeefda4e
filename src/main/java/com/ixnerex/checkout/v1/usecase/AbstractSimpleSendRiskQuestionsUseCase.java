package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.application.AppModule;

import java.util.List;

/**
 * Sends the answered risk questions of a booking (identified by its session ticket). Each product
 * sends them to its own service and keeps the response it gets back.
 *
 * @param <T> the product's booking response
 */
public abstract class AbstractSimpleSendRiskQuestionsUseCase<T> extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -1650432096513470952L;

	private List<RiskQuestion> riskQuestions;
	private String sessionTicket;

	@Override
	protected void doExecute() {
		innerExecute();
	}

	protected abstract void innerExecute();

	public abstract T getRiskResponse();

	/**
	 * The module the booking belongs to, used when tracking its errors.
	 */
	protected abstract AppModule getAppModule();

	public List<RiskQuestion> getRiskQuestions() {
		return riskQuestions;
	}

	public void setRiskQuestions(List<RiskQuestion> riskQuestions) {
		this.riskQuestions = riskQuestions;
	}

	public String getSessionTicket() {
		return sessionTicket;
	}

	public void setSessionTicket(String sessionTicket) {
		this.sessionTicket = sessionTicket;
	}
}
