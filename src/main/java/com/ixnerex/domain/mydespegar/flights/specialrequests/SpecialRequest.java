/*
 * A special request on a product: its status kept as the status's wire key, a date and a product
 * id. Status reads go through SpecialRequestStatus.findByName, which falls back to UNDEFINED
 * rather than null.
 */
package com.ixnerex.domain.mydespegar.flights.specialrequests;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.util.DateUtils;

import java.util.Date;

public class SpecialRequest extends Entity {

	private static final long serialVersionUID = -653562464742889464L;
	
	/**
	 * Same text as the productId field name.
	 */
	public static final String PRODUCT_ID = "productId";

	private String specialRequestStatus;
	private Date date;
	private String productId;

	/**
	 * Overwrites all three fields with the other request's values, nulls included; the status
	 * string is copied raw, so no lookup or warning happens here.
	 */
	public void update(SpecialRequest specialRequest) {
		this.specialRequestStatus = specialRequest.specialRequestStatus;
		this.date = specialRequest.getDate();
		this.productId = specialRequest.getProductId();
	}

	public Date getDate() {
		return date;
	}
	
	/**
	 * Parses text with the flight-location format; setDateDate below takes an already built Date.
	 */
	public void setDate(String date) {
		this.date = DateUtils.parseFlightLocation(date);
	}

	public void setDateDate(Date date) {
		this.date = date;
	}
	
	/**
	 * Unknown or missing keys come back as UNDEFINED after a logged warning, never null.
	 */
	public SpecialRequestStatus getSpecialRequestStatus() {
		return SpecialRequestStatus.findByName(this.specialRequestStatus);
	}

	public void setSpecialRequestStatus(SpecialRequestStatus specialRequestStatus) {
		// Stores the wire key from getName(), such as "ok" for ACCEPTED, not the enum constant
		// name.
		this.specialRequestStatus = specialRequestStatus.getName();
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
	
}
