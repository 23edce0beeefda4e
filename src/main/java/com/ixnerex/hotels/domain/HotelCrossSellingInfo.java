/*
 * Carries the cross-selling data attached to a hotel: whether the extended discount applies,
 * mapped from the extended_discount key, and the messages to show with it.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.shopping.domain.CrossSellingMessages;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HotelCrossSellingInfo implements Serializable {

    private static final long serialVersionUID = -7908380911953734563L;
    /**
     * Primitive boolean, so it reads false when the key is missing.
     */
    @JsonProperty("extended_discount")
    private boolean extendedDiscount;
    private CrossSellingMessages messages;
    
    public boolean isExtendedDiscount() {
        return extendedDiscount;
    }
    
    public void setExtendedDiscount(boolean extendedDiscount) {
        this.extendedDiscount = extendedDiscount;
    }
    
    public CrossSellingMessages getMessages() {
        return messages;
    }
    
    public void setMessages(CrossSellingMessages messages) {
        this.messages = messages;
    }

}
