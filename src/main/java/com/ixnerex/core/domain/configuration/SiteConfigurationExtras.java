/*
 * Upper-case names that can serve as keys for SiteConfiguration.getExtra.
 */
package com.ixnerex.core.domain.configuration;

public enum SiteConfigurationExtras {
	
	CURRENT_PROMOTIONS_URL,
	PRIVACY_POLICY_URL,
	TERMS_AND_CONDITIONS_URL,
	SHOW_LOGIN_AT_STARTUP;

}
