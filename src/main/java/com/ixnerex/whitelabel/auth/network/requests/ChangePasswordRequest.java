package com.ixnerex.whitelabel.auth.network.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Change password body: the logged user's current and new password, or a new password with the
 * recovery token of the e-mail link; unset fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ChangePasswordRequest {

	@JsonProperty("new_password")
	public final String newPassword;

	@JsonProperty("current_password")
	public final String currentPassword;

	@JsonProperty("token")
	public final String token;

	@JsonProperty("user_id")
	public final String userId;

	public ChangePasswordRequest(String newPassword, String currentPassword, String token, String userId) {
		this.newPassword = newPassword;
		this.currentPassword = currentPassword;
		this.token = token;
		this.userId = userId;
	}
}
