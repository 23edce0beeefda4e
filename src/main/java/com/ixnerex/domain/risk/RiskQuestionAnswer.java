/*
 * Pairs an answer id with its text; the constructor passes the text through
 * Sanitizer.plainStringWithoutExtraSpaces, so only the sanitized form is kept.
 */
package com.ixnerex.domain.risk;

import com.ixnerex.commons.utils.Sanitizer;

/**
 * Representa la respuesta a una pregunta.
 * 
 */
public class RiskQuestionAnswer {
	
	private String id;
    private String answer;	

    public RiskQuestionAnswer(String id, String answer) {
        this.id = id;
        this.answer = Sanitizer.plainStringWithoutExtraSpaces(answer);
    }
    
    public String getId() {
		return id;
	}

	public String getAnswer() {
		return answer;
	}
}
