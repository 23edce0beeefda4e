/*
 * Kinds of answer, looked up from text by findByName ignoring case.
 */
package com.ixnerex.checkout.v1.domain.risk;

public enum AnswerType {
    STRING,
    DATE,
    LIST;
    
    public static AnswerType findByName(String name) {
    	AnswerType answerType = null;
    	for(AnswerType each:values()){
    		if (each.name().equalsIgnoreCase(name)){
    			answerType = each;
    			break;
    		}
    	}
        // Null when no constant matches, including for a null name.
        return answerType;
    }
}
