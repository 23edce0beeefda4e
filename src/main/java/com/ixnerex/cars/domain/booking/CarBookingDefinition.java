package com.ixnerex.cars.domain.booking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The body of a car booking call: the filled form, the checkout method and, on a retry, the
 * status the previous answer reported. Null parts are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CarBookingDefinition implements Serializable {

    private static final long serialVersionUID = -1470385265117620911L;

    private CarFormDefinition form;

    @JsonProperty("checkout_method_id")
    private String checkoutMethodId;

    @JsonProperty("booking_status")
    private String bookingStatus;

    public CarFormDefinition getForm() {
        return form;
    }

    public void setForm(CarFormDefinition form) {
        this.form = form;
    }

    public String getCheckoutMethodId() {
        return checkoutMethodId;
    }

    public void setCheckoutMethodId(String checkoutMethodId) {
        this.checkoutMethodId = checkoutMethodId;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }
}
