/*
 * Holds a stay's check-in and checkout Dates, bound from the JSON keys "departure" and "back",
 * plus its links. The setters take text and parse it with the pattern yyyy-MM-dd, while the
 * getters return the parsed Dates.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.packages.sail.domain.Link;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Stay implements Serializable {

	private static final long serialVersionUID = -8876320555036206130L;

	@JsonProperty("departure")
	private Date checkIn;
	
	@JsonProperty("back")
	private Date checkout;

	@JsonProperty("#links")
	private List<Link> links;
	
	public Stay() {
		super();
	}
	
	public Date getCheckIn() {
		return checkIn;
	}

	
	
	/**
	 * @param checkIn 
	 * the checkIn to set
	 */
	public void setCheckIn(String checkIn) {
		// The text must follow year-month-day order with dashes: a four-digit year, then a
		// two-digit month and day.
		this.checkIn = DateUtils.parse(checkIn, "yyyy-MM-dd");
	}

	/**
	 * @param date 
	 * the checkout to set
	 */
	public void setCheckout(String date) {
		this.checkout = DateUtils.parse(date, "yyyy-MM-dd");
	}

	/**
	 * @return the checkout
	 */
	public Date getCheckout() {
		return checkout;
	}

	public List<Link> getLinks() {
		return links;
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}
}
