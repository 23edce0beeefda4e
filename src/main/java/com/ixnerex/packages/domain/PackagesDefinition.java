/*
 * Holds what a packages checkout needs to start: the input definition, the product and checkout
 * ids, and the opt-ins to add. No field is renamed, so the JSON keys are the camelCase field
 * names, and NON_NULL leaves any unset field out of the serialized output.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.packages.domain.booking.optin.OptinBookingData;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesDefinition implements Serializable {

	private static final long serialVersionUID = -5038200871713046317L;

	private InputDefinition inputDefinition;
	private String productId;
	private String checkoutId;
	/**
	 * Stored as given; a null list is dropped from the serialized JSON, while an empty list is
	 * still written.
	 */
	private List<OptinBookingData> addOptins;

	public void setInputDefinition(InputDefinition inputDefinition) {
		this.inputDefinition = inputDefinition;
	}

	public InputDefinition getInputDefinition() {
		return this.inputDefinition;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCheckoutId() {
		return this.checkoutId;
	}

	public void setCheckoutId(String checkoutId) {
		this.checkoutId = checkoutId;
	}

	public void setAddOptins(List<OptinBookingData> addOptins) {
		this.addOptins = addOptins;
	}

	public List<OptinBookingData> getAddOptins() {
		return this.addOptins;
	}

}
