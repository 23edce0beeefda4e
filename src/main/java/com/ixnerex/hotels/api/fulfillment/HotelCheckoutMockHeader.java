/*
 * Enumerates the mock headers the hotel checkout can send, each pairing a header name with the
 * values it may take, and findByName maps a header name back to its constant.
 */
package com.ixnerex.hotels.api.fulfillment;

import com.ixnerex.checkout.api.CheckoutMockHeader;
import com.ixnerex.commons.java.collections.Lists;

import java.util.List;

public enum HotelCheckoutMockHeader implements CheckoutMockHeader {

    MOCK_PAD("XDESP-H-RISK", Lists.newArrayList("NONE", "ACCEPT"));

    private String header;
    private List<String> values;

    private HotelCheckoutMockHeader(String header, List<String> values) {
        this.header = header;
        this.values = values;
    }

    /**
     * Matches on the header string, not the constant name, so "XDESP-H-RISK" finds MOCK_PAD while
     * "MOCK_PAD" gives null. An unknown or null argument also gives null.
     */
    public static HotelCheckoutMockHeader findByName(String headerName) {
        for (HotelCheckoutMockHeader header : HotelCheckoutMockHeader.values()) {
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
