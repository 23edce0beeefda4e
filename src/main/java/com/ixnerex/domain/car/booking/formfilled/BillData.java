/*
 * Holds billing details for a booking as a serializable Jackson bean: a name, a document, a nested
 * address, a fiscal status and a short address. Multi-word fields map to snake_case JSON keys, and
 * any field left null is dropped from the JSON output.
 */
package com.ixnerex.domain.car.booking.formfilled;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BillData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable as long as the field
	 * layout stays compatible.
	 */
	private static final long	serialVersionUID	= -5561731978925818209L;

	private String				name;
	private String				document;
	/**
	 * The nested AddressData is written under this key with its own serialization rules.
	 */
	@JsonProperty("address_data")
	private AddressData			addressData;
	@JsonProperty("fiscal_status")
	private String				fiscalStatus;
	@JsonProperty("short_address")
	private String				shortAddress;

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getDocument() {
		return this.document;
	}

	public void setDocument(final String document) {
		this.document = document;
	}

	public AddressData getAddressData() {
		return this.addressData;
	}

	public void setAddressData(final AddressData addressData) {
		this.addressData = addressData;
	}

	public String getFiscalStatus() {
		return this.fiscalStatus;
	}

	public void setFiscalStatus(final String fiscalStatus) {
		this.fiscalStatus = fiscalStatus;
	}

	public String getShortAddress() {
		return this.shortAddress;
	}

	public void setShortAddress(final String shortAddress) {
		this.shortAddress = shortAddress;
	}

}
