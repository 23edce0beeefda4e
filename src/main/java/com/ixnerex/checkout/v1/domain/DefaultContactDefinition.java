/*
 * Contact data for a booking, serialized with null fields left out. buildContact makes one from a
 * ContactDefinition by copying the email, converting each phone and formatting the travel date.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.util.CheckoutDateUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DefaultContactDefinition implements Serializable {

	private static final long serialVersionUID = -2725524132173813561L;

	private String email;

	private List<DefaultPhoneDefinition> phones;

	/**
	 * Serialized under the JSON key "travel_date".
	 */
	@JsonProperty("travel_date")
	private String travelDate;

	/**
	 * @return the email
	 */
	public String getEmail() {
		return this.email;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the phones
	 */
	public List<DefaultPhoneDefinition> getPhones() {
		return this.phones;
	}

	/**
	 * @param phones
	 *            the phones to set
	 */
	public void setPhones(List<DefaultPhoneDefinition> phones) {
		this.phones = phones;
	}

	/**
	 * @return the travelDate
	 */
	public String getTravelDate() {
		return this.travelDate;
	}

	/**
	 * @param travelDate
	 *            the travelDate to set
	 */
	public void setTravelDate(String travelDate) {
		this.travelDate = travelDate;
	}

	/**
	 * contactDefinition and its phone list must be non-null, because the loop iterates the list
	 * directly. An empty phone list yields an empty, not null, phones list, which NON_NULL
	 * inclusion still writes.
	 */
	public static DefaultContactDefinition buildContact(ContactDefinition contactDefinition) {
		DefaultContactDefinition defaultContactDefinition = new DefaultContactDefinition();
		defaultContactDefinition.setEmail(contactDefinition.getEmail());
		// Phones
		List<DefaultPhoneDefinition> phones = Lists.newArrayList();
		for (PhoneDefinition phoneDefinition : contactDefinition.getPhoneDefinitions()) {
			phones.add(DefaultPhoneDefinition.buildPhone(phoneDefinition));
		}
		defaultContactDefinition.setPhones(phones);
		// The travel date is passed through CheckoutDateUtils.formatDestinationServiceTravelDate
		// rather than copied as it is.
		defaultContactDefinition.setTravelDate(CheckoutDateUtils.formatDestinationServiceTravelDate(contactDefinition.getTravelDate()));
		return defaultContactDefinition;
	}

}
