/*
 * Base alert payload that Jackson deserializes into a flight or hotel subclass, chosen by the
 * module property. It holds the price, minimum app version code and social id that both alert
 * kinds share.
 */
package com.ixnerex.communications.hawaii.service.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The module value picks the subclass: FLIGHTS gives a flight alert and HOTELS gives a hotel
 * alert. visible = true also keeps module set on the object after it has chosen the type.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "module", visible = true)
@JsonSubTypes({@JsonSubTypes.Type(value = FlightAlertPushNotificationResponse.class, name = "FLIGHTS"), @JsonSubTypes.Type(value = HotelAlertPushNotificationResponse.class, name = "HOTELS")})
public class AlertPushNotificationResponse extends PushNotificationResponse {

    protected String price;
    // The minimum app version code is an Integer here, so it is null when the key is absent.
    @JsonProperty("min_app_version_code")
    protected Integer minAppVersionCode;
    @JsonProperty("social_id")
    private String socialId;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getMinAppVersionCode() {
        return minAppVersionCode;
    }

    public void setMinAppVersionCode(Integer minAppVersionCode) {
        this.minAppVersionCode = minAppVersionCode;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    @Override
    public String toString() {
        // Prints this class's fields first, then the parent's fields through super.toString().
        return "AlertPushNotificationResponse{" +
                "price='" + price + '\'' +
                ", minAppVersionCode=" + minAppVersionCode +
                ", socialId='" + socialId + '\'' +
                "} " + super.toString();
    }
}
