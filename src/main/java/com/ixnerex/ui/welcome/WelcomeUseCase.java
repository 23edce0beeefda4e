/*
 * Applies a country chosen on the welcome screen. It switches the site, reloads the configuration,
 * posts CountrySelectedAtWelcomeEvent and tracks the pick in analytics. setCountryCode must be
 * called before execution. getCurrentConfiguration returns null until doExecute has run.
 */
package com.ixnerex.ui.welcome;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.event.CountrySelectedAtWelcomeEvent;

public class WelcomeUseCase extends DefaultAbstractUseCase {
	
	private static final long		serialVersionUID	= -2605638607346978724L;

	private String					countryCode;
	private CurrentConfiguration	currentConfiguration;

	@Override
	protected void doExecute() {
		AppLibApplication.get().changeSite(this.countryCode);
		// The reload comes after changeSite so that it reflects the new site. The analytics call
		// below reads its country type from this result.
		currentConfiguration = AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
		
		CoreAndroidApplication.get().getEventNotifier().notify(new CountrySelectedAtWelcomeEvent(countryCode));
		
		AppLibApplication.get().getAnalyticsSender().trackCountryPicked(currentConfiguration.getCountryType());
	}
	
	public void setCountryCode(String countryCode){
		this.countryCode = countryCode;
	} 
	
	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}
}
