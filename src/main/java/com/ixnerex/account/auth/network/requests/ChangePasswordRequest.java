package com.ixnerex.account.auth.network.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A new password, authorised either by the old one and the user id, or by a recovery token.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ChangePasswordRequest {

    @JsonProperty("new_password")
    private final String newPassword;
    @JsonProperty("old_password")
    private final String oldPassword;
    @JsonProperty("token")
    private final String token;
    @JsonProperty("user_id")
    private final String userId;

    public ChangePasswordRequest(String newPassword, String oldPassword, String token, String userId) {
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.token = token;
        this.userId = userId;
    }
}
