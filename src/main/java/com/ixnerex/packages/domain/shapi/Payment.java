/*
 * Serializable single-field bean; text is stored as given and is null until setText is called.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

/**
 * Payment conditions, as display text.
 */
public class Payment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
