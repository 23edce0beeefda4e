/*
 * Data holder pairing a list of room selections with a request type string, built through the
 * constructor and exposed via getters and setters; Jackson writes the type under the key
 * request_type.
 */
package com.ixnerex.packages.domain.hotel;

import com.ixnerex.shopping.domain.BaseResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RoomReplaceInCartData extends BaseResponse {
    
    /**
     * This is the only type value defined here, and nothing in this class enforces it, so any
     * string is accepted.
     */
    static public final String REPLACE         = "REPLACE";

    private List<RoomSelectionData> identifiers;
    @JsonProperty(value = "request_type")
    private String                  requestType;

    /**
     * Keeps the given list reference directly, with no copy or null check.
     */
    public RoomReplaceInCartData(List<RoomSelectionData> identifiers, String requestType) {
        this.identifiers = identifiers;
        this.requestType = requestType;
    }

    public List<RoomSelectionData> getIdentifiers() {
        return this.identifiers;
    }

    public void setIdentifiers(List<RoomSelectionData> identifiers) {
        this.identifiers = identifiers;
    }

    public String getRequestType() {
        return this.requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

}
