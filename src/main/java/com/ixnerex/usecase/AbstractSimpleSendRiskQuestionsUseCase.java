/*
 * Base use case that holds the risk questions and session ticket a subclass submits. The resulting
 * response is exposed through getRiskResponse, typed by T.
 */
package com.ixnerex.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractSimpleSendRiskQuestionsUseCase<T extends Serializable> extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 7015764770184508412L;
	
	private List<RiskQuestion> riskQuestions;
	private String sessionTicket;

	/**
	 * Typed result of sending the answers, produced by the subclass's execution.
	 */
	public abstract T getRiskResponse();
	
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
