/*
 * Read-only once parsed: there are no setters, so Jackson fills the private fields through their
 * annotations and ignores unknown keys.
 */
package com.ixnerex.account.auth.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A button of a server-defined error dialog and where it leads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomErrorAction {

    @JsonProperty("title")
    private String title;
    @JsonProperty("type")
    private CustomErrorType type;
    /**
     * Where the button leads; null when the server sends no redirect_to.
     */
    @JsonProperty("redirect_to")
    private String redirectTo;

    public String getTitle() {
        return title;
    }

    public CustomErrorType getType() {
        return type;
    }

    public String getRedirectTo() {
        return redirectTo;
    }
}
