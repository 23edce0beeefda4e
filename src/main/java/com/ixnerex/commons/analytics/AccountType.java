/*
 * Login account kinds, each with a key and a display name, looked up by constant name with
 * ANONYMOUS as the fallback.
 */
package com.ixnerex.commons.analytics;

public enum AccountType {
	GOOGLE_PLUS("googlePlus", "Google+"), 
	FACEBOOK("facebook", "Facebook"), 
	INTERNAL("despegar", "Despegar"), 
	ANONYMOUS("anonymous", "Anonymous");

	private String name;
	private String friendlyName;
	
	private AccountType(String name, String friendlyName) {
		this.name = name;
		this.friendlyName = friendlyName;
	}

	public String getName() {
		return name;
	}
	
	public String getFriendlyName() {
		return friendlyName;
	}
	
	public static AccountType findByName(String name) {
		 for (AccountType accountType : AccountType.values()) {
		    	// Compares the enum constant name, not the name field: "FACEBOOK" matches, but
		    	// "facebook" or null falls through to ANONYMOUS.
		    	if (accountType.name().equals(name)){
		    		return accountType;
		    	}
		  }
		  return ANONYMOUS;
	}
}
