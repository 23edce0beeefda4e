/*
 * Holds the amounts tied to a reservation penalty (charge, penalty charge, returned and full
 * reservation), a hash, its currency and a status parsed from text. The status setter takes a
 * string and resolves it through PenaltyStatus.findByName, so the stored type is null when the
 * text matches no constant.
 */
package com.ixnerex.domain.mydespegar;

import com.ixnerex.domain.commons.CurrencyInfo;

import java.io.Serializable;

public class Penalty implements Serializable {

	public enum PenaltyStatus {
		CHARGE, NONE, PARTIAL;

		/**
		 * Compares ignoring case, so "charge" and "CHARGE" both give CHARGE; returns null when
		 * nothing matches, including for a null name, since equalsIgnoreCase is false for null.
		 */
		public static PenaltyStatus findByName(String name) {
			PenaltyStatus penaltyStatus = null;
			for (PenaltyStatus each : PenaltyStatus.values()) {
				if (each.name().equalsIgnoreCase(name)) {
					penaltyStatus = each;
					break;
				}
			}
			return penaltyStatus;
		}
	}

	private static final long	serialVersionUID	= 8685884609556562051L;

	private Double charge;
	private Double penaltyCharge;
	private Double returnedReservation;
	private Double fullReservation;
	private String hash;
	private PenaltyStatus penaltyType;
	private CurrencyInfo currency;

	public Double getCharge() {
		return charge;
	}

	public CurrencyInfo getCurrency() {
		return currency;
	}

	public Double getFullReservation() {
		return fullReservation;
	}

	public String getHash() {
		return hash;
	}

	public Double getPenaltyCharge() {
		return penaltyCharge;
	}

	public PenaltyStatus getPenaltyType() {
		return penaltyType;
	}

	public Double getReturnedReservation() {
		return returnedReservation;
	}

	public void setCharge(Double charge) {
		this.charge = charge;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public void setFullReservation(Double fullReservation) {
		this.fullReservation = fullReservation;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setPenaltyCharge(Double penaltyCharge) {
		this.penaltyCharge = penaltyCharge;
	}

	/**
	 * Takes text rather than the enum, so callers pass the raw status value and an unknown value
	 * leaves penaltyType null.
	 */
	public void setPenaltyType(String status) {
		this.penaltyType = PenaltyStatus.findByName(status);
	}

	public void setReturnedReservation(Double returnedReservation) {
		this.returnedReservation = returnedReservation;
	}
}
