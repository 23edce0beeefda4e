/*
 * Converts a checkout document definition into the packages form's document, which
 * PackagesPassengerDefinition.buildPassenger nests under a passenger when that passenger has one;
 * buildDocument copies the type and number field by field.
 */
package com.ixnerex.ui.packages;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;

import java.io.Serializable;

/**
 * A document (type and number) as the packages checkout sends it. Null fields are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesDocumentDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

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
	 * Needs a non-null definition, since it is dereferenced at once; a null type or number is
	 * copied as null and then left out of the JSON.
	 */
	public static PackagesDocumentDefinition buildDocument(DocumentDefinition documentDefinition) {
		PackagesDocumentDefinition packagesDocumentDefinition = new PackagesDocumentDefinition();
		packagesDocumentDefinition.setType(documentDefinition.getType());
		packagesDocumentDefinition.setNumber(documentDefinition.getNumber());
		return packagesDocumentDefinition;
	}
}
