package com.ixnerex.insurance.domain.booking;

import com.ixnerex.checkout.v1.domain.InputDefinition;

import java.io.Serializable;

/**
 * What the insurance checkout form collected (passengers, contact, payment), for the booking
 * started with the given id.
 */
public class InsuranceDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private InputDefinition inputDefinition;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public InputDefinition getInputDefinition() {
		return inputDefinition;
	}

	public void setInputDefinition(InputDefinition inputDefinition) {
		this.inputDefinition = inputDefinition;
	}
}
