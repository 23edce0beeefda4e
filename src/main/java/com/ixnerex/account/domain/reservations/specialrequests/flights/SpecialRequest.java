/*
 * A special request, either read from JSON with status and date as text or built in code through
 * the typed setters, and stored through the shared Entity type. The status stays raw text and is
 * resolved on each read, while the date is parsed when it is set. update copies the three data
 * fields from another instance.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * A special request made for a reserved flight, kept on the device by product id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpecialRequest extends Entity {

	private static final long serialVersionUID = -653562464742889464L;

	private String specialRequestStatus;
	private Date date;
	private String productId;

	/**
	 * Takes the status, date and product of a newer copy of the same request.
	 */
	public void update(SpecialRequest specialRequest) {
		// Reads the other object's fields directly, so a null argument throws. The raw status text
		// carries over unchanged, and the Date reference is shared rather than copied.
		this.specialRequestStatus = specialRequest.specialRequestStatus;
		this.date = specialRequest.date;
		this.productId = specialRequest.productId;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * Jackson fills the date key through this String setter. setDateDate takes an already parsed
	 * Date for code that builds requests itself.
	 */
	@JsonProperty("date")
	public void setDate(String date) {
		this.date = AccountDateUtils.parseFlightLocation(date);
	}

	public void setDateDate(Date date) {
		this.date = date;
	}

	/**
	 * Converted through SpecialRequestStatus.findByName on each call; only the raw text is stored.
	 */
	public SpecialRequestStatus getSpecialRequestStatus() {
		return SpecialRequestStatus.findByName(specialRequestStatus);
	}

	@JsonProperty("status")
	public void setSpecialRequestStatus(String specialRequestStatus) {
		this.specialRequestStatus = specialRequestStatus;
	}

	/**
	 * Stores the enum's getName() text, so a null argument throws.
	 */
	public void setSpecialRequestStatus(SpecialRequestStatus specialRequestStatus) {
		this.specialRequestStatus = specialRequestStatus.getName();
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
