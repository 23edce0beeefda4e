/*
 * Enum of checkout mock headers. Each constant holds a header name and the values it may take. It
 * currently has one constant, MOCK_CHAS. findByName maps a header name back to its constant.
 */
package com.ixnerex.flights.api;

import com.jdroid.java.collections.Lists;

import com.ixnerex.checkout.api.CheckoutMockHeader;

import java.util.List;

public enum KeeperFlightCheckoutMockHeader implements CheckoutMockHeader {

	MOCK_CHAS("XDESP-FLIGHTS_KEEPER-MOCK-CHAS", Lists.newArrayList("OK", "TICKETED", "BILLING_ADDRESS_QUESTIONS", "QUESTIONS", "NEW_CREDIT_CARD", "FIX_CREDIT_CARD", "BOOKING_ERROR", "UNCOLLECTABLE"));

	private String header;
	private List<String> values;

	KeeperFlightCheckoutMockHeader(String header, List<String> values) {
		this.header = header;
		this.values = values;
	}


	/**
	 * This is a linear scan comparing header names exactly and case-sensitively. It returns null
	 * when nothing matches, including when headerName is null.
	 */
	public static KeeperFlightCheckoutMockHeader findByName(String headerName) {
		for (KeeperFlightCheckoutMockHeader header : KeeperFlightCheckoutMockHeader.values()) {
			if (header.header.equals(headerName)) {
				return header;
			}
		}
		return null;
	}

	@Override
	public String getHeader() {
		return header;
	}

	@Override
	public List<String> getValues() {
		return values;
	}
}
