/*
 * Plain serializable holder for three free-text parts of an address; getters return exactly what
 * the setters stored, with no trimming or validation, so an unset part stays null.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * Number, floor and department of a street address, as the street view collects them.
 */
public class StreetAddressDefinition implements Serializable {

	/**
	 * Fixed version id keeps earlier serialized forms readable.
	 */
	private static final long serialVersionUID = -1180958406151297010L;

	private String addressNumber;
	private String floor;
	private String department;

	public String getAddressNumber() {
		return addressNumber;
	}

	public void setAddressNumber(String addressNumber) {
		this.addressNumber = addressNumber;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
}
