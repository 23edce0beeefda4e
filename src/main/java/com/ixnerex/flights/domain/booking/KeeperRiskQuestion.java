/*
 * Holds one risk question as read from JSON and turns a list of them into checkout RiskQuestion
 * objects. The static mapper walks the input in order and numbers each question. It adds one title
 * row before each run of back-to-back billing-address questions. It builds a free-text or choice
 * payload from the data type, which getType resolves from the raw data_type string through
 * KeeperRiskQuestionDataType.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.checkout.v1.domain.risk.Answer;
import com.ixnerex.checkout.v1.domain.risk.AnswerType;
import com.ixnerex.checkout.v1.domain.risk.FreeTextRiskQuestion;
import com.ixnerex.checkout.v1.domain.risk.MultipleChoiceRiskQuestion;
import com.ixnerex.checkout.v1.domain.risk.QuestionType;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.flights.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class KeeperRiskQuestion implements Serializable {

	private String id;
	private String question;
	@JsonProperty("data_type")
	private String dataType;
	private boolean optional;
	private String category;
	/**
	 * Option id mapped to display text; the mapper reads it only for single-choice questions and
	 * iterates its keys, so it must be non-null for them.
	 */
	private Map<String, String> options;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Map<String, String> getOptions() {
		return options;
	}

	public void setOptions(Map<String, String> options) {
		this.options = options;
	}

	/**
	 * Kept out of JSON output; returns null when dataType matches no enum value.
	 */
	@JsonIgnore
	public KeeperRiskQuestionDataType getType() {
		return KeeperRiskQuestionDataType.findByName(dataType);
	}
	
	/**
	 * True only for the BILLING_ADDRESS category; calling equals on the literal makes a null
	 * category false.
	 */
	private boolean hasTitle() {
		return "BILLING_ADDRESS".equals(getCategory());
	}

	public static List<RiskQuestion> mapKeeperRiskQuestionsToChasRiskQuestions(List<KeeperRiskQuestion> keeperRiskQuestions) {
		List<RiskQuestion> chasRiskQuestions = Lists.newArrayList();
		// True while the previous input question was a billing-address one, so a title row is
		// added only at the start of each run; e.g. categories BILLING_ADDRESS, BILLING_ADDRESS,
		// X, BILLING_ADDRESS give title rows before the first and fourth question, six items in
		// all.
		boolean titleAlreadySet = false;
		// Counts only real questions: title rows get no order, so real questions keep the numbers
		// 0, 1, 2 and so on, with no gaps.
		int order = 0;
		for (KeeperRiskQuestion keeperRiskQuestion : keeperRiskQuestions) {
			RiskQuestion chasRiskQuestion = new RiskQuestion();
			chasRiskQuestion.setId(keeperRiskQuestion.getId());
			chasRiskQuestion.setMandatory(!keeperRiskQuestion.isOptional());
			chasRiskQuestion.setOrder("" + order);
			if (keeperRiskQuestion.hasTitle()) {
				if (!titleAlreadySet) {
					RiskQuestion dummyTitleRiskQuestion = new RiskQuestion();
					dummyTitleRiskQuestion.setIsTitle(true);
					dummyTitleRiskQuestion.setTitle(LocalizationUtils.getString(R.string.chkBookingBillingAddress));
					chasRiskQuestions.add(dummyTitleRiskQuestion);
				}
				titleAlreadySet = true;
			} else {
				titleAlreadySet = false;
			}
			chasRiskQuestion.setTitle(keeperRiskQuestion.getQuestion());
			// An unknown data_type makes getType return null, and switching on null throws
			// NullPointerException, so every input needs a known data type.
			switch (keeperRiskQuestion.getType()) {
				case FREE_TEXT:
					chasRiskQuestion.setType(QuestionType.FREE_TEXT_QUESTION);
					FreeTextRiskQuestion freeTextRiskQuestion = new FreeTextRiskQuestion();
					freeTextRiskQuestion.setAnswerType(AnswerType.STRING);
					// Free-text answers are strings capped at 200 characters.
					freeTextRiskQuestion.setAnswerLength(200);
					chasRiskQuestion.setFreeTextRiskQuestion(freeTextRiskQuestion);
					break;
				case SINGLE_CHOICE:
					chasRiskQuestion.setType(QuestionType.MULTIPLE_CHOICE_QUESTION);
					MultipleChoiceRiskQuestion multipleChoiceRiskQuestion = new MultipleChoiceRiskQuestion();
					List<Answer> answers = Lists.newArrayList();
					// Answer order follows the key iteration order of the supplied map.
					for (String optionId : keeperRiskQuestion.getOptions().keySet()) {
						Answer answer = new Answer();
						answer.setId(optionId);
						answer.setText(keeperRiskQuestion.getOptions().get(optionId));
						answers.add(answer);
					}
					multipleChoiceRiskQuestion.setAnswers(answers);
					chasRiskQuestion.setMultipleChoiceRiskQuestion(multipleChoiceRiskQuestion);
					break;
				// These questions get no type and no payload, but they are still added with their
				// id, mandatory flag, order and title.
				case MULTIPLE_CHOICE:
				default:
					break;
			}
			chasRiskQuestions.add(chasRiskQuestion);
			order++;
		}
		return chasRiskQuestions;
	}
}
