package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

/**
 * Section title row of the modality list.
 */
public class TicketHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String subtitle;

    public TicketHeader(String title) {
        this(title, null);
    }

    public TicketHeader(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
