/*
 * The payload sent to the mobile API to enable push for this device. Jackson serializes it with
 * snake_case names, and device type is fixed to "android".
 */
package com.ixnerex.android.dpns;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Device {
    /**
     * Jackson uses the annotated names on the wire, so the upaId field is sent as "upa_id". Fields
     * without an annotation, such as token and brand, keep their field names.
     */
    @JsonProperty("upa_id")
    private String upaId;
    private String token;
    @JsonProperty("country_id")
    private String countryId;
    private String brand;
    @JsonProperty("device_type")
    private String deviceType;
    @JsonProperty("social_id")
    private String socialId;

    /**
     * Every Device reports "android" as its type. socialId stays null unless the five-argument
     * constructor or setSocialId fills it.
     */
    public Device(String upaId, String token, String countryId, String brand) {
        super();
        this.deviceType = "android";
        this.upaId = upaId;
        this.token = token;
        this.countryId = countryId;
        this.brand = brand;
    }
    
    public Device(String upaId, String token, String countryId, String brand, String socialId) {
        this(upaId, token, countryId, brand);
        this.socialId = socialId;
    }
    
    public String getUpaId() {
        return upaId;
    }

    public String getToken() {
        return token;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getSocialId() {
        return socialId;
    }
    
    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }
}
