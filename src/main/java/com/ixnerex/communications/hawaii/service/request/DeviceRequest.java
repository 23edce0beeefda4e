package com.ixnerex.communications.hawaii.service.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Registers the device's push token, and the signed-in user when there is one.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeviceRequest {

    @JsonProperty("token")
    private final String token;
    @JsonProperty("platform")
    private final String platform = "ANDROID";
    @JsonProperty("social_id")
    private String socialId;

    public DeviceRequest(String token) {
        this.token = token;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }
}
