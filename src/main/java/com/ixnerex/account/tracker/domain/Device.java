/*
 * Holds the operating system and app names and versions for an event. Jackson writes each field
 * under the snake_case key in its annotation. There are only setters, so the values are read back
 * only through serialization.
 */
package com.ixnerex.account.tracker.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The app and system an event was tracked from.
 */
public class Device implements Serializable {

    private static final long serialVersionUID = 1870617519011364587L;

    @JsonProperty("os")
    private String os;
    @JsonProperty("os_version")
    private String osVersion;
    @JsonProperty("app")
    private String app;
    @JsonProperty("app_version")
    private String appVersion;

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
