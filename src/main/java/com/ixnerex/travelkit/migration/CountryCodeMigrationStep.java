package com.ixnerex.travelkit.migration;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.migration.MigrationStep;

/**
 * Copies the application's current country code into the SAVED_COUNTRY_CODE preference, where
 * the currency converter looks for the user's country.
 */
public class CountryCodeMigrationStep implements MigrationStep {

	@Override
	public void migrate() {
		SharedPreferencesUtils.savePreference("SAVED_COUNTRY_CODE", CoreAndroidApplication.get().getCountryCode());
	}

	@Override
	public Integer getVersionCode() {
		return 190030500;
	}
}
