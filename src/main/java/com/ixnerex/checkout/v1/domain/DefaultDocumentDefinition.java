/*
 * Holds a document type and number for the booking JSON and is made by buildDocument from a
 * DocumentDefinition; the card and passenger builders call it only when a document exists.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A document (type and number) in the shape the booking request sends.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultDocumentDefinition implements Serializable {

	private static final long serialVersionUID = -4618846030869513373L;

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

	/**
	 * Copies both values as they are, null included; the NON_NULL rule then leaves a missing type
	 * or number out of the JSON.
	 */
	public static DefaultDocumentDefinition buildDocument(DocumentDefinition documentDefinition) {
		DefaultDocumentDefinition defaultDocumentDefinition = new DefaultDocumentDefinition();
		defaultDocumentDefinition.setType(documentDefinition.getType());
		defaultDocumentDefinition.setNumber(documentDefinition.getNumber());
		return defaultDocumentDefinition;
	}
}
