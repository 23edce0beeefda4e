package com.ixnerex.service.response.v3.mydespegar;

/**
 * Currency in which the charges of a flight product are expressed.
 */
public class FlightChargeCurrency {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
