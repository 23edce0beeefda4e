/*
 * A migration step for version code 190030500 that copies the application's current country code
 * into the SAVED_COUNTRY_CODE shared preference.
 */
package com.ixnerex.migration;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.migration.MigrationStep;

public class CountryCodeMigrationStep implements MigrationStep{
	
	@Override
	public void migrate() {
		SharedPreferencesUtils.savePreference("SAVED_COUNTRY_CODE", AndroidApplication.get().getCountryCode());
	}

	@Override
	public Integer getVersionCode() {
		return 190030500;
	}
}
