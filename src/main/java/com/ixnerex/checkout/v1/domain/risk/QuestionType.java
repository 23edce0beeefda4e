package com.ixnerex.checkout.v1.domain.risk;

/**
 * 
 * Esta clase representa los tipos de preguntas de riesgo.
 * 
 */
public enum QuestionType {
	/**
	 * Declaration order defines ordinal(), so reordering changes any stored ordinals.
	 */
	FREE_TEXT_QUESTION,
	MULTIPLE_CHOICE_QUESTION;
}
