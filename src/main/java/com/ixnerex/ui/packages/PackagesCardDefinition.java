/*
 * Serializable card payload for a package booking. Jackson writes the annotated fields under
 * snake_case names and skips null fields. buildCard copies a booking CardDefinition field by
 * field. It converts the owner document through PackagesDocumentDefinition.buildDocument only when
 * the source has one.
 */
package com.ixnerex.ui.packages;

import com.ixnerex.domain.booking.CardDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * NON_NULL leaves unset fields out of the JSON instead of writing them as null. This covers
 * ownerDocument when the source card had no document.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PackagesCardDefinition implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form readable between builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 9010395814652375692L;

	private String number;
	private String expiration;
	/**
	 * Only the annotated fields are renamed. number, expiration and bank are written under their
	 * Java names.
	 */
	@JsonProperty("security_code")
	private String securityCode;
	@JsonProperty("owner_name")
	private String ownerName;
	@JsonProperty("owner_document")
	private PackagesDocumentDefinition ownerDocument;
	@JsonProperty("owner_gender")
	private String ownerGender;
	private String bank;

	public String getNumber() {
		return this.number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getExpiration() {
		return this.expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getSecurityCode() {
		return this.securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getOwnerName() {
		return this.ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public PackagesDocumentDefinition getOwnerDocument() {
		return this.ownerDocument;
	}

	public void setOwnerDocument(PackagesDocumentDefinition ownerDocument) {
		this.ownerDocument = ownerDocument;
	}

	public String getOwnerGender() {
		return this.ownerGender;
	}

	public void setOwnerGender(String ownerGender) {
		this.ownerGender = ownerGender;
	}

	public String getBank() {
		return this.bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	/**
	 * cardDefinition must be non-null, because its getters are called without a check. The string
	 * fields are copied as references.
	 */
	public static PackagesCardDefinition buildCard(CardDefinition cardDefinition) {
		PackagesCardDefinition packagesCardDefinition = new PackagesCardDefinition();
		packagesCardDefinition.setNumber(cardDefinition.getNumber());
		packagesCardDefinition.setExpiration(cardDefinition.getExpiration());
		packagesCardDefinition.setSecurityCode(cardDefinition.getSecurityCode());
		packagesCardDefinition.setOwnerName(cardDefinition.getOwnerName());
		// The null check keeps ownerDocument null, so NON_NULL omits it instead of passing null
		// into buildDocument.
		if (cardDefinition.getOwnerDocumentDefinition() != null) {
			packagesCardDefinition.setOwnerDocument(PackagesDocumentDefinition.buildDocument(cardDefinition
					.getOwnerDocumentDefinition()));
		}
		packagesCardDefinition.setOwnerGender(cardDefinition.getOwnerGender());
		packagesCardDefinition.setBank(cardDefinition.getBank());
		return packagesCardDefinition;
	}

}
