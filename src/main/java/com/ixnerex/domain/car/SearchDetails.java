/*
 * Carries extra details about a car search result read from JSON: the charges, the charges marked
 * as excluded, and phone numbers for pick-up and drop-off. It only stores these lists;
 * RentableCar.getExcludedCharges reads the excluded list through this class.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class SearchDetails implements Serializable {

	private static final long serialVersionUID = 1180519970340186220L;

	/**
	 * Has no JsonProperty, so it maps by its field name.
	 */
	private List<Charge> charges;
	@JsonProperty("pickup_phones")
	private List<String> pickupPhones;
	@JsonProperty("dropoff_phones")
	private List<String> dropoffPhones;
	@JsonProperty("excluded_charges")
	private List<Charge> excludedCharges;

	public List<Charge> getCharges() {
		return this.charges;
	}

	public void setCharges(List<Charge> charges) {
		this.charges = charges;
	}

	public List<String> getPickupPhones() {
		return this.pickupPhones;
	}

	public void setPickupPhones(List<String> pickupPhones) {
		this.pickupPhones = pickupPhones;
	}

	public List<String> getDropoffPhones() {
		return this.dropoffPhones;
	}

	public void setDropoffPhones(List<String> dropoffPhones) {
		this.dropoffPhones = dropoffPhones;
	}

	public void setExcludedCharges(List<Charge> excludedCharges) {
		this.excludedCharges = excludedCharges;
	}

	public List<Charge> getExcludedCharges() {
		return this.excludedCharges;
	}

	@Override
	public String toString() {
		return "SearchDetails [charges=" + charges + ", excludedCharges=" + excludedCharges + ", pickupPhones="
			+ pickupPhones + ", dropoffPhones=" + dropoffPhones + "]";
	}

}
