package com.ixnerex.service.response.v3.mydespegar;

/**
 * Marketing or operating carrier of a flight segment: airline code and name (description).
 */
public class Carrier {

    private String code;

    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
