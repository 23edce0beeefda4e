/*
 * Holds the package-private names shared by the Bifrost interceptors. LANG and COUNTRY are used as
 * query parameter names, not as headers.
 */
package com.ixnerex.flightreschedule.api;

public class BifrostHeaderContract {
	static final String ACCEPT = "Accept";
	static final String LANG = "lang";
	static final String COUNTRY = "country";
	static final String X_API_KEY = "X-ApiKey";
	static final String CONTENT_TYPE = "Content-type";
	static final String X_API_PUBLIC = "X-Api-Public";
	static final String X_CLIENT = "X-Client";
	static final String X_SESSION_TOKEN = "X-Session-Token";
	static final String X_UPA_ID = "X-UpaId";
	static final String X_UOW = "X-UOW";

	static final String X_VERSION_OVERRIDE = "X-Version-Override";
	static final String X_TEST = "X-Test";
}
