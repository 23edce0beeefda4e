/*
 * Serializable holder for a ticket, a room pack item id, a bed option choice, a payment method id
 * and a mobile identifier, plus a nested InputDefinition. Every accessor reads or writes one field
 * with no checks, so each value stays null until it is set.
 */
package com.ixnerex.domain.booking;

import java.io.Serializable;

public class HotelDefinition implements Serializable {

	private static final long serialVersionUID = -7723597804219743533L;

	private String ticket;
	private String roomPackItemId;
	private String bedOptionChoice;
	private String paymentMethodId;
	private String mobileIdentifier;
	/**
	 * Nested passenger, payment, contact and voucher input, written through setInputDefiniton and
	 * read through getInputDefinition.
	 */
	private InputDefinition inputDefinition;

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getRoomPackItemId() {
		return roomPackItemId;
	}

	public void setRoomPackItemId(String roomPackItemId) {
		this.roomPackItemId = roomPackItemId;
	}

	public String getBedOptionChoice() {
		return bedOptionChoice;
	}

	public void setBedOptionChoice(String bedOptionChoice) {
		this.bedOptionChoice = bedOptionChoice;
	}

	public String getPaymentMethodId() {
		return paymentMethodId;
	}

	public void setPaymentMethodId(String paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}

	public String getMobileIdentifier() {
		return mobileIdentifier;
	}

	public void setMobileIdentifier(String mobileIdentifier) {
		this.mobileIdentifier = mobileIdentifier;
	}

	public InputDefinition getInputDefinition() {
		return inputDefinition;
	}

	public void setInputDefiniton(InputDefinition inputDefinition) {
		this.inputDefinition = inputDefinition;
	}
}
