/*
 * Structured hotel rating, as a numeric score plus a satisfaction label. It defines no equals, so
 * instances compare by reference.
 */
package com.ixnerex.home.domain;

import java.io.Serializable;

public class OfferRatings implements Serializable {

	private static final long serialVersionUID = 6785152759590084484L;

	private float numeric;

	private String satisfaction;

	public float getNumeric() {
		return numeric;
	}

	public void setNumeric(float numeric) {
		this.numeric = numeric;
	}

	public String getSatisfaction() {
		return satisfaction;
	}

	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}

}
