/*
 * Holds one tracking event in the shape Jackson sends it: each field goes under the key in its
 * @JsonProperty, device and upaData become nested objects, and data becomes a flat
 * string-to-string object. Every sent field has only a setter, so an event is filled in once and
 * read back only through serialization. Only id has a getter.
 */
package com.ixnerex.account.tracker.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * An after-sale tracking event, queued on the device and sent in batches.
 */
public class Event implements Serializable {

    private static final long serialVersionUID = -7361047311740316421L;

    /**
     * Jackson writes the constant's name, USER or SYSTEM, under "from".
     */
    public enum EventType {
        USER,
        SYSTEM
    }

    /**
     * Local row id, set by the event repository when the event is stored; not sent.
     */
    @JsonIgnore
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("action")
    private String action;
    @JsonProperty("from")
    private EventType from;
    @JsonProperty("source")
    private String source;
    @JsonProperty("screen")
    private String screen;
    @JsonProperty("social_id")
    private String socialId;
    /**
     * Kept as a string, so it is sent in exactly the format the caller chose.
     */
    @JsonProperty("timestamp")
    private String timestamp;
    @JsonProperty("device")
    private Device device;
    @JsonProperty("upa_data")
    private UpaData upaData;
    /**
     * The map is stored as given, not copied, so later changes to the caller's map show up in the
     * event.
     */
    @JsonProperty("data")
    private Map<String, String> data;

    public void setName(String name) {
        this.name = name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFrom(EventType from) {
        this.from = from;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setUpaData(UpaData upaData) {
        this.upaData = upaData;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
