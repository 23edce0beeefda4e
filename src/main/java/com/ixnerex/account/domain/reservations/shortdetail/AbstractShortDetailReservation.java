/*
 * Jackson reads product_type to build FlightShortDetailReservation for "FLIGHT" or
 * HotelShortDetailReservation for "HOTEL". visible = true passes the property on as well, but no
 * field maps it, so ignoreUnknown drops it. The shared fields come from snake_case keys and are
 * offered only through getters.
 */
package com.ixnerex.account.domain.reservations.shortdetail;

import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * A reservation as the reservations list shows it. The product type picks the subclass.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "product_type", visible = true)
@JsonSubTypes({@JsonSubTypes.Type(name = "FLIGHT", value = FlightShortDetailReservation.class),
        @JsonSubTypes.Type(name = "HOTEL", value = HotelShortDetailReservation.class)})
public abstract class AbstractShortDetailReservation implements Serializable {

    private static final long serialVersionUID = -1426540432203317213L;

    @JsonProperty("transaction_id")
    private String transactionId;
    @JsonProperty("pnr")
    private String pnr;
    @JsonProperty("image")
    private String image;
    // Raw state text, resolved when it is read.
    @JsonProperty("state")
    private String state;

    public String getTransactionId() {
        return transactionId;
    }

    public String getPnr() {
        return pnr;
    }

    public String getImage() {
        return image;
    }

    // Never null, because ShortDetailReservationState falls back to PENDING.
    public ShortDetailReservationState getState() {
        return ShortDetailReservationState.findByName(state);
    }

    // Each subclass returns the constant that matches the product_type name it was built for.
    public abstract ProductType getProductType();
}
