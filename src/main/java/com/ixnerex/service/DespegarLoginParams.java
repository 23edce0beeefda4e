/*
 * Holds login credentials and a token level, set only by the constructor and read through getters.
 */
package com.ixnerex.service;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DespegarLoginParams {

	private String username;
	
	private String password;

	/**
	 * Jackson reads and writes this field under the name token_lvl.
	 */
	@JsonProperty("token_lvl")
	private String tokenLevel;
	
	public DespegarLoginParams(String username, String password, String tokenLevel){
		this.username = username;
		this.password = password;
		this.tokenLevel = tokenLevel;
	}

	public String getUsername() {
		return username;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getTokenLevel() {
		return tokenLevel;
	}

}
