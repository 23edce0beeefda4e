/*
 * Holds the cancellation figures for a hotel reservation, filled through setters: four Double
 * amounts, a currency, a status and a hash. Only the status setter converts its input. It takes
 * text and turns it into a PenaltyStatus straight away, so the raw text is not kept.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import com.ixnerex.account.domain.Currency;

import java.io.Serializable;

/**
 * What cancelling a hotel reservation costs, and the hash the cancellation must send back.
 */
public class Penalty implements Serializable {

	/**
	 * Names match ignoring case through findByName, so "partial" gives PARTIAL.
	 */
	public enum PenaltyStatus {
		CHARGE, NONE, PARTIAL;

		/**
		 * Ignores case; null for an unknown or null name.
		 */
		public static PenaltyStatus findByName(String name) {
			for (PenaltyStatus each : values()) {
				if (each.name().equalsIgnoreCase(name)) {
					return each;
				}
			}
			return null;
		}
	}

	private static final long serialVersionUID = 8685884609556562051L;

	/**
	 * All four amounts are boxed and stay null until they are set.
	 */
	private Double charge;
	private Double penaltyCharge;
	private Double returnedReservation;
	private Double fullReservation;
	private String hash;
	private PenaltyStatus penaltyType;
	private Currency currency;

	public Double getCharge() {
		return charge;
	}

	public void setCharge(Double charge) {
		this.charge = charge;
	}

	public Double getPenaltyCharge() {
		return penaltyCharge;
	}

	public void setPenaltyCharge(Double penaltyCharge) {
		this.penaltyCharge = penaltyCharge;
	}

	public Double getReturnedReservation() {
		return returnedReservation;
	}

	public void setReturnedReservation(Double returnedReservation) {
		this.returnedReservation = returnedReservation;
	}

	public Double getFullReservation() {
		return fullReservation;
	}

	public void setFullReservation(Double fullReservation) {
		this.fullReservation = fullReservation;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public PenaltyStatus getPenaltyType() {
		return penaltyType;
	}

	/**
	 * Takes text rather than the enum, so this setter and the getter differ in type. An unknown
	 * text leaves penaltyType null.
	 */
	public void setPenaltyType(String status) {
		this.penaltyType = PenaltyStatus.findByName(status);
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}
}
