/*
 * Serializable option of a SAIL form select input, pairing a title with the value string it stands
 * for, both stored as set.
 */
package com.ixnerex.packages.sail.domain;

import java.io.Serializable;

public class FormInputSelectItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
