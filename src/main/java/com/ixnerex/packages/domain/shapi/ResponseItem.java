/*
 * Base type for search response items. Jackson reads the "type" property to pick FlightItem,
 * TravelAssistanceItem or HotelItem, and the same string also lands in the type field.
 */
package com.ixnerex.packages.domain.shapi;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * An unknown or missing type falls back to ResponseItem itself. visible = true keeps the type
 * value available to setType after the subtype is chosen.
 */
@JsonTypeInfo(defaultImpl = ResponseItem.class, use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", visible = true)
@JsonSubTypes(value = { @JsonSubTypes.Type(value = FlightItem.class, name = "FLIGHT"),
        @JsonSubTypes.Type(value = TravelAssistanceItem.class, name = "TRAVEL_ASSISTANCE"),
        @JsonSubTypes.Type(value = HotelItem.class, name = "HOTEL")})
/**
 * Class representing a response element for this search.
 * 
 *
 */
public class ResponseItem {

    // These values match the names registered in JsonSubTypes.
    public static final String TYPE_FLIGHT            = "FLIGHT";
    public static final String TYPE_HOTEL             = "HOTEL";
    public static final String TYPE_TRAVEL_ASSISTANCE = "TRAVEL_ASSISTANCE";

    private String             id;

    private String             type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
