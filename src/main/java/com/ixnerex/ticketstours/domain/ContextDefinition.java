package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

/**
 * Promotion context (for example a pig deal) and its time window.
 */
public class ContextDefinition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String window;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWindow() {
        return window;
    }

    public void setWindow(String window) {
        this.window = window;
    }
}
