/*
 * Forms the booking form payload: status, passengers, payment, contact, vouchers, coupon
 * beneficiary id type and risk answers. NON_NULL inclusion drops any field left unset. The status
 * is stored as an enum but read back as its name. The beneficiary type is kept as the name of a
 * CuponBeneficiaryIdType constant. Risk answers have no getter and are written through the
 * annotated field under the key "risk_questions".
 */
package com.ixnerex.domain.flight.booking;

import com.ixnerex.ui.packages.PackagesContactDefinition;
import com.ixnerex.ui.packages.PackagesPassengerDefinition;
import com.ixnerex.ui.packages.PackagesPaymentDefinition;
import com.ixnerex.usecase.booking.packages.PackageAnswerDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class FlightFormDefinition {

	public static enum CuponBeneficiaryIdType {
		MOBILE_IDENTIFIER, EMAIL
	}

	@JsonProperty("booking_status")
	private FlightBookingStatus bookingStatus;

	private List<PackagesPassengerDefinition> passengers;
	private PackagesPaymentDefinition payment;
	private PackagesContactDefinition contact;
	private List<String> vouchers;

	@JsonProperty("coupon_beneficiary_id_type")
	private String cuponBeneficiaryIdType;

	@JsonProperty("risk_questions")
	private List<PackageAnswerDefinition> riskAnswers;

	public void setBookingStatus(FlightBookingStatus bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	/**
	 * Throws NullPointerException if no status has been set, because it calls name() directly.
	 */
	public String getBookingStatus() {
		return bookingStatus.name();
	}

	public List<PackagesPassengerDefinition> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<PackagesPassengerDefinition> passengers) {
		this.passengers = passengers;
	}

	public PackagesPaymentDefinition getPayment() {
		return payment;
	}

	public void setPayment(PackagesPaymentDefinition payment) {
		this.payment = payment;
	}

	public PackagesContactDefinition getContact() {
		return contact;
	}

	public void setContact(PackagesContactDefinition contact) {
		this.contact = contact;
	}

	public List<String> getVouchers() {
		return vouchers;
	}

	public void setVouchers(List<String> vouchers) {
		this.vouchers = vouchers;
	}

	public String getCuponBeneficiaryIdType() {
		return cuponBeneficiaryIdType;
	}

	/**
	 * A null argument is ignored and keeps any earlier value; otherwise the enum's name is stored.
	 */
	public void setCuponBeneficiaryIdType(CuponBeneficiaryIdType cuponBeneficiaryIdType) {
		if (cuponBeneficiaryIdType != null) {
			this.cuponBeneficiaryIdType = cuponBeneficiaryIdType.name();
		}
	}

	public void setRiskAnswers(List<PackageAnswerDefinition> riskAnswers) {
		this.riskAnswers = riskAnswers;
	}
}
