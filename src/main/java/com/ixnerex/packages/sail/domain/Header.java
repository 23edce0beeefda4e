/*
 * Serializable name and value pair of a request header; Link keeps a list of these, and both
 * strings are stored exactly as set.
 */
package com.ixnerex.packages.sail.domain;

import java.io.Serializable;

public class Header implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
