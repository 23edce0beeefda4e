package com.ixnerex.ticketstours.domain.booking;

import java.io.Serializable;
import java.util.Date;

/**
 * Body of the start-checkout request.
 */
public class StartDestinationServiceCheckoutData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemId;
    private String type;
    private String modalityId;
    private String additionalId;
    private String distribution;
    private Date date;
    private String schedule;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModalityId() {
        return modalityId;
    }

    public void setModalityId(String modalityId) {
        this.modalityId = modalityId;
    }

    public String getAdditionalId() {
        return additionalId;
    }

    public void setAdditionalId(String additionalId) {
        this.additionalId = additionalId;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }
}
