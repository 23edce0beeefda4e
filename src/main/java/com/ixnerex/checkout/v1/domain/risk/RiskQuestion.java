package com.ixnerex.checkout.v1.domain.risk;

import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;

/**
 * A risk question shown after a booking is held: a title row, a multiple choice question or a
 * free text one. The user's answer is kept in the question.
 */
public class RiskQuestion implements Serializable {

	private static final long serialVersionUID = 6373716335424006431L;

	private String id;
	private String order;
	private String title;
	private boolean isTitle;
	private boolean mandatory;
	private QuestionType type;
	private FreeTextRiskQuestion freeTextRiskQuestion;
	private MultipleChoiceRiskQuestion multipleChoiceRiskQuestion;
	private Answer userAnswer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public void setIsTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public QuestionType getType() {
		return type;
	}

	public void setType(QuestionType type) {
		this.type = type;
	}

	public FreeTextRiskQuestion getFreeTextRiskQuestion() {
		return freeTextRiskQuestion;
	}

	public void setFreeTextRiskQuestion(FreeTextRiskQuestion freeTextRiskQuestion) {
		this.freeTextRiskQuestion = freeTextRiskQuestion;
	}

	public MultipleChoiceRiskQuestion getMultipleChoiceRiskQuestion() {
		return multipleChoiceRiskQuestion;
	}

	public void setMultipleChoiceRiskQuestion(MultipleChoiceRiskQuestion multipleChoiceRiskQuestion) {
		this.multipleChoiceRiskQuestion = multipleChoiceRiskQuestion;
	}

	public Answer getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(Answer userAnswer) {
		this.userAnswer = userAnswer;
	}

	public AnsweredQuestion getAnsweredQuestion() {
		return new AnsweredQuestion(id, userAnswer);
	}

	/**
	 * A mandatory question needs an answer with some text.
	 */
	public void validateAnswer() {
		if (mandatory && (userAnswer == null || StringUtils.isBlank(userAnswer.getText()))) {
			throw CheckoutErrorCode.REQUIRED_FIELD_RISK.newErrorCodeException();
		}
	}

	/**
	 * The same question asked again (same id and kind of answer), so an answer given before can be
	 * reused.
	 */
	public boolean isSimilarQuestion(RiskQuestion other) {
		return other != null && id != null && id.equals(other.getId()) && (type == null ? other.getType() == null : type.equals(other.getType()));
	}
}
