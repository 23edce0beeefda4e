/*
 * Mock request headers for flight checkout, each pairing a header name with the values it may
 * take; every value list includes "NONE".
 */
package com.ixnerex.flights.api.fulfillment;

import com.ixnerex.checkout.api.CheckoutMockHeader;
import com.ixnerex.commons.java.collections.Lists;

import java.util.List;

public enum KeeperFlightCheckoutMockHeader implements CheckoutMockHeader {

    MOCK_KEEPER(
            "XDESP-FLIGHTS_KEEPER-MOCK-CHAS",
            Lists.newArrayList("OK", "TICKETED", "BILLING_ADDRESS_QUESTIONS", "QUESTIONS", "NEW_CREDIT_CARD", "FIX_CREDIT_CARD", "BOOKING_ERROR", "UNCOLLECTABLE", "NONE")
            ),
    MOCK_KEEPER_VALIDATION(
            "XDESP-FLIGHTS_KEEPER-VALIDATION",
            Lists.newArrayList("NONE", "SKIP_LOCAL_CARD")
            ),
    PRICE_JUMP_AMOUNT(
            "XDESP-PRICE-DIFF-PCT",
            Lists.newArrayList("NONE", "130")
            ),
    MOCK_CHAS(
            "XDESP-CHAS_MOCK-RISK-CORE",
            Lists.newArrayList("NONE", "ACCEPT", "REVIEW", "REJECT")
            );

    private String header;
    private List<String> values;

    private KeeperFlightCheckoutMockHeader(final String header, final List<String> values) {
        this.header = header;
        this.values = values;
    }

    /**
     * Scans constants in declaration order, comparing the header string rather than the enum name,
     * case-sensitively; e.g. "XDESP-CHAS_MOCK-RISK-CORE" finds MOCK_CHAS while "MOCK_CHAS" finds
     * nothing. A null or unmatched name returns null.
     */
    public static KeeperFlightCheckoutMockHeader findByName(final String headerName) {
        for (KeeperFlightCheckoutMockHeader header : values()) {
            if (header.header.equals(headerName)) {
                return header;
            }
        }
        return null;
    }

    public String getHeader() {
        return header;
    }

    /**
     * Returns the stored list itself, so callers share it with the constant.
     */
    public List<String> getValues() {
        return values;
    }

}
