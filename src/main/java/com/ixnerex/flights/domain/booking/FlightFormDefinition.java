package com.ixnerex.flights.domain.booking;

/**
 * Values of the flight booking form.
 */
public class FlightFormDefinition {

	/**
	 * Who a coupon is credited to: the contact e-mail for manual coupons, the device for automatic
	 * ones.
	 */
	public static enum CuponBeneficiaryIdType {
		MOBILE_IDENTIFIER, EMAIL
	}
}
