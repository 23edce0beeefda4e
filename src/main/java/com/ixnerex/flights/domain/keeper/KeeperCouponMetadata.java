/*
 * A coupon text field that also holds two writable subfields, the coupon id and the beneficiary.
 * Each subfield can carry its entered value back in the checkout request.
 */
package com.ixnerex.flights.domain.keeper;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The coupon entry of the flight payment: the applied coupon and who benefits from it.
 */
public class KeeperCouponMetadata extends KeeperTextFieldMetadata {

	private static final long serialVersionUID = 8419624303178225301L;

	/**
	 * Read from and written to coupon_id rather than couponId.
	 */
	@JsonProperty("coupon_id")
	private KeeperWritableTextFieldMetadata couponId;

	private KeeperWritableTextFieldMetadata beneficiary;

	public KeeperWritableTextFieldMetadata getCouponId() {
		return couponId;
	}

	public void setCouponId(KeeperWritableTextFieldMetadata couponId) {
		this.couponId = couponId;
	}

	public KeeperWritableTextFieldMetadata getBeneficiary() {
		return beneficiary;
	}

	public void setBeneficiary(KeeperWritableTextFieldMetadata beneficiary) {
		this.beneficiary = beneficiary;
	}
}
