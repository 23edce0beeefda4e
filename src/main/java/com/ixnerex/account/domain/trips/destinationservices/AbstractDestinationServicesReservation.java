/*
 * Common base for destination-service reservations. Jackson reads the product_type property to
 * choose TicketReservation, TourReservation, TransferReservation or InsuranceReservation, and it
 * builds UnkownDestinationServiceReservation when the value is missing or not listed. Because
 * visible is true, product_type is also passed on to normal property binding. Subclasses share the
 * customer, modality, service name and distribution, and each one reports its own product type.
 */
package com.ixnerex.account.domain.trips.destinationservices;

import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Pax;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonSubTypes({@JsonSubTypes.Type(name="TICKET", value=TicketReservation.class),
        @JsonSubTypes.Type(name="TOUR", value=TourReservation.class),
        @JsonSubTypes.Type(name="TRANSFER", value=TransferReservation.class),
        @JsonSubTypes.Type(name="INSURANCE", value=InsuranceReservation.class)
})
@JsonTypeInfo(include=JsonTypeInfo.As.PROPERTY, use=JsonTypeInfo.Id.NAME, property="product_type",
        defaultImpl = UnkownDestinationServiceReservation.class, visible = true)
public abstract class AbstractDestinationServicesReservation extends AbstractReservation {

    private static final long serialVersionUID = -5807997440857262684L;

    private Pax customer;

    private Modality modality;

    @JsonProperty("service_name")
    private String serviceName;

    private Distribution distribution;

    public Pax getCustomer() {
        return customer;
    }

    public void setCustomer(Pax customer) {
        this.customer = customer;
    }

    public Modality getModality() {
        return modality;
    }

    public void setModality(Modality modality) {
        this.modality = modality;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Distribution getDistribution() {
        return distribution;
    }

    public void setDistribution(Distribution distribution) {
        this.distribution = distribution;
    }

    // UNKNOWN has no JSON subtype name; only the fallback class reports it.
    public enum DestinationServiceProductType {
        TICKET, TOUR, TRANSFER, INSURANCE, UNKNOWN;
    }

    // Each subclass returns the constant that matches its subtype name above.
    public abstract DestinationServiceProductType getProductType();
}
