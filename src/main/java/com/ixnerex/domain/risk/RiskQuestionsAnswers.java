/*
 * Groups answered risk questions under the ticket string; the list is stored and returned as the
 * same reference, with no copy.
 */
package com.ixnerex.domain.risk;

import java.util.List;

public class RiskQuestionsAnswers {
	
    private String ticket;
    private List<AnsweredQuestion> answers;

	public RiskQuestionsAnswers(String ticket, List<AnsweredQuestion> answers) {
        super();
        this.ticket = ticket;
        this.answers = answers;
    }

    public String getTicket() {
        return ticket;
    }

    public List<AnsweredQuestion> getAnswers() {
        return answers;
    }

}
