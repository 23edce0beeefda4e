package com.ixnerex.communications.hawaii.service.response;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data of a notification of a type the app has no class for, kept as its key-value pairs.
 */
public class GenericKeyedPushNotificationResponse extends PushNotificationResponse {

    private final Map<String, Object> values = new LinkedHashMap<>();

    @JsonAnySetter
    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "GenericKeyedPushNotificationResponse{values=" + values + "} " + super.toString();
    }
}
