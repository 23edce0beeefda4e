package com.ixnerex.communications.hawaii.service.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The data part of a notification: its type and the module (product) it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushNotificationResponse {

    protected String module;
    protected String type;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PushNotificationResponse{module='" + module + "', type='" + type + "'}";
    }
}
