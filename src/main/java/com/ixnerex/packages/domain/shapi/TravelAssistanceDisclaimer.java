/*
 * Serializable bean holding a travel-assistance disclaimer's title and description as plain
 * strings, each null until set and returned exactly as stored.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class TravelAssistanceDisclaimer implements Serializable {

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
