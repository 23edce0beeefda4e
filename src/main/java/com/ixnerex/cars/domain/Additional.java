package com.ixnerex.cars.domain;

import java.io.Serializable;

/**
 * An insurance or extra included in an offer: a title and its text.
 */
public class Additional implements Serializable {

    private static final long serialVersionUID = 128205634604817925L;

    private String title;

    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
