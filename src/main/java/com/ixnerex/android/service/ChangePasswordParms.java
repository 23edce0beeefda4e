package com.ixnerex.android.service;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the legacy password change (MobileApiService.changePassword): the current password and
 * the new one, under the same JSON names as the account module's ChangePasswordRequest.
 */
public class ChangePasswordParms {

	@JsonProperty("old_password")
	private final String oldPassword;
	@JsonProperty("new_password")
	private final String newPassword;

	public ChangePasswordParms(String oldPassword, String newPassword) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
}
