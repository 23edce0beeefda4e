/*
 * Serializable place bean with id, code, name and city strings, an optional distance and a
 * selection flag; the nested Distance keeps a numeric value and its display text side by side.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

/**
 * A searched place (city or airport); distance is how far an alternative airport is from the city.
 */
public class Destination implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String name;
    /**
     * City is a plain name string here, not a City object, so no id or IATA code travels with it.
     */
    private String city;
    /**
     * Null until setDistance is called; nothing in this class derives it.
     */
    private Distance distance;
    /**
     * This is a primitive, so it defaults to false; setting it on one Destination does not clear
     * it on any other in the same list.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Distance getDistance() {
        return distance;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Value and text are independent: updating value does not regenerate text, so both must be set
     * together to stay consistent.
     */
    public static class Distance implements Serializable {

        private static final long serialVersionUID = 1L;

        private double value;
        private String text;

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
