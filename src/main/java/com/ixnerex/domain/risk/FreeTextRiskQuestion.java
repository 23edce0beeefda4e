/*
 * Describes the expected answer to a free-text risk question: its length, its type and its
 * data-source values. Equality covers all three fields, so equal configurations compare equal and
 * hash alike.
 */
package com.ixnerex.domain.risk;

import com.ixnerex.commons.collections.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * Representa una pregunta de riesgo con respuesta libre.
 * Indica length, el tipo y la dataSource de la respuesta.
 * 
 */
public class FreeTextRiskQuestion  implements Serializable {

	private static final long serialVersionUID = -6964565396002035286L;
	
	private Integer answerLength;
	private AnswerType answerType;
	/**
	 * Starts as an empty list rather than null, but the setter can still store null, and hashCode
	 * and equals both allow for that.
	 */
	private List<String> answerDataSource = Lists.newArrayList();
    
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
		// Combines each field's hash with prime 31, using 0 for null, over the same three fields
		// that equals compares.
		int prime = 31;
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
		// Enum constants are singletons, so comparing by identity gives the same result as equals,
		// including when both values are null.
		if (answerType != other.answerType)
			return false;
		return true;
	}

}
