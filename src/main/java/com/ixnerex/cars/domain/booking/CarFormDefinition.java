/*
 * Is the form part of a booking request, serialized by Jackson with NON_NULL. A part that should
 * not be sent is left null rather than emptied: a null field is left out of the JSON, but an empty
 * list is still written as [].
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.AddressDefinition;
import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The form of a car booking: drivers, contact and payment on the first call; the risk answers and
 * billing address when the booking asks for them. Null parts are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CarFormDefinition implements Serializable {

    private static final long serialVersionUID = 4981377270520745620L;

    /**
     * Holds the drivers as passenger definitions; when null, the passengers key is omitted.
     */
    private List<DefaultPassengerDefinition> passengers;

    private DefaultContactDefinition contact;

    /**
     * A CarPaymentDefinition, whose card numbers leave through the card vault rather than this
     * JSON.
     */
    private CarPaymentDefinition payment;

    /**
     * The answers are sent under risk_questions. Leave the field null on calls that ask no risk
     * questions, because an empty list would still be serialized.
     */
    @JsonProperty("risk_questions")
    private List<DefaultAnswerDefinition> riskQuestionAnswers;

    /**
     * Sent as billing_address only when it is set; null leaves the key out.
     */
    @JsonProperty("billing_address")
    private AddressDefinition billingAddress;

    public List<DefaultPassengerDefinition> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<DefaultPassengerDefinition> passengers) {
        this.passengers = passengers;
    }

    public DefaultContactDefinition getContact() {
        return contact;
    }

    public void setContact(DefaultContactDefinition contact) {
        this.contact = contact;
    }

    public CarPaymentDefinition getPayment() {
        return payment;
    }

    public void setPayment(CarPaymentDefinition payment) {
        this.payment = payment;
    }

    public List<DefaultAnswerDefinition> getRiskQuestionAnswers() {
        return riskQuestionAnswers;
    }

    public void setRiskQuestionAnswers(List<DefaultAnswerDefinition> riskQuestionAnswers) {
        this.riskQuestionAnswers = riskQuestionAnswers;
    }

    public AddressDefinition getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(AddressDefinition billingAddress) {
        this.billingAddress = billingAddress;
    }
}
