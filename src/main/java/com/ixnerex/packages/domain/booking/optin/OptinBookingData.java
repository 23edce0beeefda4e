package com.ixnerex.packages.domain.booking.optin;

import java.io.Serializable;

/**
 * An opt-in the traveller accepted (for example travel assistance), as sent with the booking.
 */
public class OptinBookingData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemHash;
    private String itemType;

    public String getItemHash() {
        return itemHash;
    }

    public void setItemHash(String itemHash) {
        this.itemHash = itemHash;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
