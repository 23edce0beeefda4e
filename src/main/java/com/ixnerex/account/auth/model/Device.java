/*
 * Immutable record of one device on a session, built by Jackson through its annotated constructor.
 */
package com.ixnerex.account.auth.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class Device {

    public final String id;
    /**
     * The date is read and written as a string in this pattern, which carries no zone offset.
     */
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING)
    public final Date lastUsedDate;
    public final String name;

    /**
     * Jackson maps the keys id, last_used_date and name to these arguments.
     */
    public Device(@JsonProperty("id") String id,
                  @JsonProperty("last_used_date") Date lastUsedDate,
                  @JsonProperty("name") String name) {
        this.id = id;
        this.lastUsedDate = lastUsedDate;
        this.name = name;
    }

    @Override
    public String toString() {
        return "Device{" +
                "id='" + id + '\'' +
                ", lastUsedDate=" + lastUsedDate +
                ", name='" + name + '\'' +
                '}';
    }
}
