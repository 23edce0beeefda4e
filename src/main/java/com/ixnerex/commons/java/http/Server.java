/*
 * Describes a backend target: its name, base URL, production and SSL flags, its own processor
 * list, and a variant built from a localhost URL.
 */
package com.ixnerex.commons.java.http;

import java.util.List;

public interface Server {

	String getName();

	String getBaseUrl();

	Boolean isProduction();

	Boolean supportsSsl();

	Server instance(String localhostUrl);

	List<HttpServiceProcessor> getHttpServiceProcessors();

}
