package com.ixnerex.domain.booking;

import java.io.Serializable;

/**
 * The three parts of a phone number as typed in the booking form: country code, area code and
 * number.
 */
public class PhoneInputDefinition implements Serializable {

    private static final long serialVersionUID = 4409130628417718533L;
    private String countryCode;
    private String areaCode;
    private String number;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
