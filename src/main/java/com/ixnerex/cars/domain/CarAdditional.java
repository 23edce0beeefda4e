/*
 * A serializable record of an extra's code, title, description and total, plus a blank check on
 * the description.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;

/**
 * An extra that can be added to a rental (child seat, GPS, ...) with its total price.
 */
public class CarAdditional implements Serializable {

    private static final long serialVersionUID = -5897946049570730127L;

    private String code;

    private String title;

    private String description;

    /**
     * A primitive long, so it is 0 until set.
     */
    private long total;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Uses StringUtils.isNotBlank, so a null, empty or whitespace-only description gives false,
     * while a description of "GPS" gives true.
     */
    public boolean hasDescription() {
        return StringUtils.isNotBlank(description);
    }
}
