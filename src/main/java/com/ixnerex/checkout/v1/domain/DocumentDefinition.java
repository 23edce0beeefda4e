/*
 * Carries a document's type and number into JSON, with two helpers that report whether each value
 * is filled in.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A document as entered in the booking form: its type (e.g. "DNI", "PASSPORT") and number.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DocumentDefinition implements Serializable {

	private static final long serialVersionUID = -1402637262310425405L;

	private String type;
	private String number;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@JsonIgnore
	public boolean hasType() {
		return StringUtils.isNotBlank(type);
	}

	@JsonIgnore
	public boolean hasNumber() {
		return StringUtils.isNotBlank(number);
	}
}
