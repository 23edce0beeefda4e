/*
 * A request that has a URL and builds its HttpService through a factory.
 */
package com.ixnerex.packages.sail;

import com.ixnerex.commons.java.http.HttpService;

public interface SailRequest {

	String getUrl();
	
	HttpService getService(SailRequestFactory sailRequestFactory);
	
}
