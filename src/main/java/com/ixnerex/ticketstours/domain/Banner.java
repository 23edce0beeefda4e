package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

/**
 * Cross-selling banner of an applied user context.
 */
public class Banner implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
