/*
 * Serializable cabin bean holding a type string and a display text; the class does no mapping
 * between the two, so each must be set on its own.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

/**
 * Cabin class of a segment.
 */
public class Cabin implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String text;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
