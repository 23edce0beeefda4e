package com.ixnerex.domain.mydespegar.user;

/**
 * Body of the registration of a new user with email and password.
 */
public class DespegarRegisterParams {

	private String email;

	private String password;

	public DespegarRegisterParams(String email, String password) {
		this.email = email;
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

}
