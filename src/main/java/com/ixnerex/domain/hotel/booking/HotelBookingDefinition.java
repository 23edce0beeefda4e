/*
 * Booking request payload built through setters only, carrying the payment method, form data,
 * duplicate-checkout validation flag, mobile identifier and bed option under snake_case JSON keys.
 */
package com.ixnerex.domain.hotel.booking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are left out of the serialized JSON, so options that were never set are not sent at
 * all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HotelBookingDefinition {
	
	@JsonProperty("payment_method")
	private String paymentMethod;
	
	@JsonProperty("form")
	private HotelFormDefinition form;
	
	@JsonProperty("validate_duplicated_checkouts")
	private Boolean validateDuplicatedCheckouts;
	
	@JsonProperty("mobile_identifier")
	private String mobileIdentifier;

	@JsonProperty("bed_option_choice")
	private String bedOptionChoice;
	
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public void setForm(HotelFormDefinition form) {
		this.form = form;
	}

	public void setValidateDuplicatedCheckouts(Boolean validateDuplicatedCheckouts) {
		this.validateDuplicatedCheckouts = validateDuplicatedCheckouts;
	}
	
	public void setMobileIdentifier(String mobileIdentifier) {
		this.mobileIdentifier = mobileIdentifier;
	}

	/**
	 * The room choice passed in is sent under the bed_option_choice key.
	 */
	public void setBedOptionChoice(String roomChoice) {
		this.bedOptionChoice = roomChoice;
	}
}
