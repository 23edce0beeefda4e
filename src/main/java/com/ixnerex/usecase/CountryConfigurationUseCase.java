/*
 * Switches the app to another country site. If the code differs from the current site, it changes
 * the site, reloads the configuration, posts CountryChangedEvent and tracks the change. If the
 * code is the same, it reuses the current configuration with no event or tracking. A failed reload
 * restores the previous site and rethrows.
 */
package com.ixnerex.usecase;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.event.CountryChangedEvent;

public class CountryConfigurationUseCase extends DefaultAbstractUseCase {
	
	private static final long		serialVersionUID	= -4625879436167348502L;
	
	private String					countryCode; 
	private CurrentConfiguration	currentConfiguration;

	@Override
	protected void doExecute() {
		String oldCountryCode = AppLibApplication.get().getSite();
		// setCountryCode must be called first, since equals is called on countryCode. For example,
		// with site "AR" and code "AR", the else branch runs and nothing is reloaded.
		if(!countryCode.equals(oldCountryCode)){
			AppLibApplication.get().changeSite(this.countryCode);
			try {
				currentConfiguration = AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
			}
			catch (Exception e) {
				// Restoring the old site before rethrowing keeps site and configuration matched.
				// The event and analytics below are skipped, and the caller sees the failure.
				AppLibApplication.get().changeSite(oldCountryCode);
				throw e;
			}

			
			CoreAndroidApplication.get().getEventNotifier().notify(new CountryChangedEvent(countryCode));
			
			AppLibApplication.get().getAnalyticsSender().trackCountryChanged(currentConfiguration.getCountryType());
		}
		else {
			// An unchanged country posts no event and sends no analytics.
			currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
		}
	}
	
	public void setCountryCode(String countryCode){
		this.countryCode = countryCode;
	}
	
	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}
}
