package com.ixnerex.core.uri;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * Base of the generators of shareable web links: the modules append their paths to the web site
 * of the configured country.
 */
public class UriGenerator {

	/**
	 * @return the web site of the configuration's country (its domain base), without a trailing slash
	 */
	protected static String getUrlBaseWithCountry(CurrentConfiguration currentConfiguration) {
		return "https://" + currentConfiguration.getDomain().getBase();
	}
}
