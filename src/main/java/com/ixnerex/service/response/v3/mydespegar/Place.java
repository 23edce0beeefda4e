package com.ixnerex.service.response.v3.mydespegar;

/**
 * A place of a flight product (airport or city) as the self-service API sends it: code and description.
 */
public class Place {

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
