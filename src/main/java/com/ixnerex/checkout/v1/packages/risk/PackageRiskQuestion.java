/*
 * Carries a risk question as it arrives in package data, with Jackson mapping the free_text and
 * free_text_description JSON properties onto its flag and description. convertToRiskQuestion
 * copies the scalar fields, marks the question with id "0" as a title, and picks the question type
 * from the free-text flag. It then attaches a free-text part and a multiple-choice part, each only
 * when its source is present. The static list form converts each element in order.
 */
package com.ixnerex.checkout.v1.packages.risk;

import com.ixnerex.checkout.v1.domain.risk.Answer;
import com.ixnerex.checkout.v1.domain.risk.MultipleChoiceRiskQuestion;
import com.ixnerex.checkout.v1.domain.risk.QuestionType;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackageRiskQuestion implements Serializable {

	private static final long			serialVersionUID	= -475100595385465632L;

	private String						id;
	private String						order;
	private String						title;
	private String						category;
	private boolean						mandatory;
	private List<Answer>				answers;
	@JsonProperty("free_text")
	private boolean						freeText;
	@JsonProperty("free_text_description")
	private PackagesFreeTextRiskQuestion	freeTextDescription;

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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public List<Answer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Answer> answers) {
		this.answers = answers;
	}

	public boolean isFreeText() {
		return freeText;
	}

	public void setFreeText(boolean freeText) {
		this.freeText = freeText;
	}

	public PackagesFreeTextRiskQuestion getFreeTextDescription() {
		return freeTextDescription;
	}

	public void setFreeTextDescription(PackagesFreeTextRiskQuestion freeTextDescription) {
		this.freeTextDescription = freeTextDescription;
	}
	
	public RiskQuestion convertToRiskQuestion() {
		RiskQuestion riskQuestion = new RiskQuestion();
		riskQuestion.setId(id);
		riskQuestion.setIsTitle(shouldConvertAsTile(this));
		riskQuestion.setOrder(order);
		riskQuestion.setTitle(title);
		riskQuestion.setMandatory(mandatory);
		// The type follows the flag alone; the free-text and multiple-choice parts below are set
		// from null checks, so a question can carry both or neither whatever its type.
		riskQuestion.setType(freeText ? QuestionType.FREE_TEXT_QUESTION : QuestionType.MULTIPLE_CHOICE_QUESTION);
		if (freeTextDescription != null) {
			// Left unset on the result when no description was received.
			riskQuestion.setFreeTextRiskQuestion(freeTextDescription.toFreeTextRiskQuestion());
		}
		if (answers != null) {
			riskQuestion.setMultipleChoiceRiskQuestion(buildMultipleChoiceRiskQuestion());
		}
		return riskQuestion;
	}

	private static boolean shouldConvertAsTile(PackageRiskQuestion packageRiskQuestion) {
		// "0".equals never throws on a null id and returns false for it; an id of "0" is a title,
		// while "00" or " 0" are not.
		return "0".equals(packageRiskQuestion.id);
	}

	public static List<RiskQuestion> convertToRiskQuestions(List<PackageRiskQuestion> packageRiskQuestions) {
		// A null input list gives a null result, not an empty list; an empty input gives an empty
		// list.
		List<RiskQuestion> riskQuestions = null;
		if (packageRiskQuestions != null) {
			riskQuestions = Lists.newArrayList();
			for (PackageRiskQuestion packageRiskQuestion : packageRiskQuestions) {
				riskQuestions.add(packageRiskQuestion.convertToRiskQuestion());
			}
		}
		return riskQuestions;
	}

	private MultipleChoiceRiskQuestion buildMultipleChoiceRiskQuestion() {
		MultipleChoiceRiskQuestion multipleChoiceRiskQuestion = new MultipleChoiceRiskQuestion();
		// The wrapper holds this question's own answers list reference.
		multipleChoiceRiskQuestion.setAnswers(answers);
		return multipleChoiceRiskQuestion;
	}

}
