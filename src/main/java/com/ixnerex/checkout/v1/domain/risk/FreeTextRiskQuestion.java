/*
 * Holds the settings of a free-text risk question (an answer length, an answer type and a list of
 * data source strings) as a serializable value object. Equality and hash both cover all three
 * fields, so two questions with the same settings are interchangeable as map keys or set members.
 */
package com.ixnerex.checkout.v1.domain.risk;

import com.ixnerex.commons.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class FreeTextRiskQuestion implements Serializable {

	private static final long	serialVersionUID	= -6964565396002035286L;

	private Integer				answerLength;
	private AnswerType          answerType;
	/**
	 * Starts as an empty list, so the getter returns a non-null list until a caller passes null to
	 * the setter; the setter stores the given list reference itself.
	 */
	private List<String>		answerDataSource	= Lists.newArrayList();

	public void setAnswerLength(Integer answerLength) {
		this.answerLength = answerLength;
	}

	public Integer getAnswerLength() {
		return answerLength;
	}

	public AnswerType getAnswerType() {
        return answerType;
    }
    public void setAnswerType(AnswerType answerType) {
        this.answerType = answerType;
    }
    public List<String> getAnswerDataSource() {
		return answerDataSource;
	}

	public void setAnswerDataSource(List<String> answerDataSource) {
		this.answerDataSource = answerDataSource;
	}

	 @Override
	public int hashCode() {
		// Folds the three fields in a fixed order with prime 31, counting null as 0; with all
		// fields null the result is 31*(31*(31*1+0)+0)+0 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((answerDataSource == null) ? 0 : answerDataSource.hashCode());
		result = prime * result + ((answerLength == null) ? 0 : answerLength.hashCode());
		result = prime * result + ((answerType == null) ? 0 : answerType.hashCode());
        return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FreeTextRiskQuestion other = (FreeTextRiskQuestion) obj;
		// The data source lists compare under List.equals, so the same strings in a different
		// order make two questions unequal.
		if (answerDataSource == null) {
			if (other.answerDataSource != null)
				return false;
		} else if (!answerDataSource.equals(other.answerDataSource))
			return false;
		if (answerLength == null) {
			if (other.answerLength != null)
				return false;
		} else if (!answerLength.equals(other.answerLength))
			return false;
		if (answerType != other.answerType)
	         return false;
        return true;
	}

}
