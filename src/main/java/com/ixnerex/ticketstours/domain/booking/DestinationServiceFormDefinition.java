/*
 * Collects the filled-in checkout form for a destination service: type, hotel, passengers,
 * payment, contact, invoice, risk answers, vouchers and a not-USA-passengers flag. Each is a plain
 * field with a getter and a setter, and nothing here checks them against one another. The
 * class-level NON_NULL rule makes Jackson leave any unset field out of the JSON it writes, so a
 * partly filled form serializes only the fields that were set.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultInvoiceDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DestinationServiceFormDefinition implements Serializable {

    private static final long serialVersionUID = -6398892838811485482L;

    private String type;

    private DestinationServiceHotelDefinition hotel;

    private List<DefaultPassengerDefinition> passengers;

    private DefaultPaymentDefinition payment;

    private DefaultContactDefinition contact;

    private DefaultInvoiceDefinition invoice;

    /**
     * Answers to risk questions go under "risk_questions", the same key the booking response uses
     * for the questions themselves.
     */
    @JsonProperty("risk_questions")
    private List<DefaultAnswerDefinition> riskAnswers;

    /**
     * The setter and getter store and return the same list reference.
     */
    private List<String> vouchers;

    @JsonProperty("not_usa_passengers")
    private Boolean notUsaPassengers;

    public DestinationServiceFormDefinition() {
        super();
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DestinationServiceHotelDefinition getHotel() {
        return this.hotel;
    }

    public void setHotel(DestinationServiceHotelDefinition hotel) {
        this.hotel = hotel;
    }

    public List<DefaultPassengerDefinition> getPassengers() {
        return this.passengers;
    }

    public void setPassengers(List<DefaultPassengerDefinition> passengers) {
        this.passengers = passengers;
    }

    public DefaultPaymentDefinition getPayment() {
        return this.payment;
    }

    public void setPayment(DefaultPaymentDefinition payment) {
        this.payment = payment;
    }

    public DefaultContactDefinition getContact() {
        return this.contact;
    }

    public void setContact(DefaultContactDefinition contact) {
        this.contact = contact;
    }

    public DefaultInvoiceDefinition getInvoice() {
        return invoice;
    }

    public void setInvoice(DefaultInvoiceDefinition invoice) {
        this.invoice = invoice;
    }

    public List<DefaultAnswerDefinition> getRiskAnswers() {
        return this.riskAnswers;
    }

    public void setRiskAnswers(List<DefaultAnswerDefinition> riskAnswers) {
        this.riskAnswers = riskAnswers;
    }

    public List<String> getVouchers() {
        return this.vouchers;
    }

    public void setVouchers(List<String> vouchers) {
        this.vouchers = vouchers;
    }

    public Boolean getNotUsaPassengers() {
        return this.notUsaPassengers;
    }

    public void setNotUsaPassengers(Boolean notUsaPassengers) {
        this.notUsaPassengers = notUsaPassengers;
    }

}
