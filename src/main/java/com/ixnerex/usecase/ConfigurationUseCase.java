/*
 * Reloads the current configuration. On the first open of a new installation where the app context
 * reports isDecolar, it also posts CountrySelectedAtWelcomeEvent for Brazil.
 * getCurrentConfiguration returns null before execution. rollbackOnNextLoad is a separate static
 * helper that only writes a preference.
 */
package com.ixnerex.usecase;

import com.ixnerex.AppLibApplication;
import com.ixnerex.applib.configuration.AppLibConfigurationHelper;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.event.CountrySelectedAtWelcomeEvent;

public class ConfigurationUseCase extends DefaultAbstractUseCase {

	private static final long		serialVersionUID	= 3587437257014719638L;

	private CurrentConfiguration	currentConfiguration;

	@Override
	protected void doExecute() {
		currentConfiguration = AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
		
		// This posts the same event that WelcomeUseCase emits after a pick. Listeners are notified
		// as if Brazil had been chosen, although no changeSite call is made here.
		if (AppLibConfigurationHelper.get().isFirstOpenOnNewInstallation() && CoreAndroidApplication.get().getAppContext().isDecolar()){
			CoreAndroidApplication.get().getEventNotifier().notify(new CountrySelectedAtWelcomeEvent(CountryType.BRASIL.getCountryCode()));
		}
	}
	
	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	/**
	 * Marks the stored configuration as stale: the next start loads it as a rollback (the flag
	 * AppLibConfigurationHelper reads under "rollbackKey").
	 */
	public static void rollbackOnNextLoad() {
		SharedPreferencesUtils.savePreference("rollbackKey", true);
	}
}
