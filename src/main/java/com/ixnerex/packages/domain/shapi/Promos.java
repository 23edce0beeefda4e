/*
 * Promotion kinds, each tied to a fixed name string returned by getName.
 */
package com.ixnerex.packages.domain.shapi;

public enum Promos {
    UNBEATABLE("IMBATIBLE"), HOTEL_PREFERRED("HOTEL_PREFERRED");

    private String name;

    private Promos(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
