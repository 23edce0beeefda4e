/*
 * Serializable bed layout choice; room and layout are kept as plain strings, and text is the
 * label.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

/**
 * A bed layout offered for one room; selected marks the current choice.
 */
public class Bed implements Serializable {

    private static final long serialVersionUID = 1L;

    private String room;
    private String layout;
    private String text;
    /**
     * This is a primitive, so a new Bed starts unselected (false) until setSelected(true) is
     * called.
     */
    private boolean selected;

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The bed spinner shows this text.
     */
    @Override
    public String toString() {
        // Returns the raw text field, so a Bed whose text was never set yields null rather than a
        // fallback label.
        return text;
    }
}
