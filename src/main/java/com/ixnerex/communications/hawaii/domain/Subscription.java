package com.ixnerex.communications.hawaii.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Whether the device wants pushes of one type (a PushNotificationType name).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Subscription {

    private String type;
    private Boolean enabled;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
