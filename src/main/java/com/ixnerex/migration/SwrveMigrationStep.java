package com.ixnerex.migration;

import android.content.Context;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.migration.MigrationStep;

/**
 * The app no longer sends its A/B tests and events to Swrve: the data that its SDK kept on the
 * device is deleted.
 */
public class SwrveMigrationStep implements MigrationStep {

	private static final String SWRVE_DATABASE = "swrve.db";
	private static final String SWRVE_PREFERENCES = "swrve_prefs";

	@Override
	public void migrate() {
		try {
			Context context = AbstractApplication.get();
			context.deleteDatabase(SWRVE_DATABASE);
			context.getSharedPreferences(SWRVE_PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
		} catch (Exception exc) {
			AbstractApplication.get().getExceptionHandler().logWarningException("Unable to remove the Swrve data.", exc);
		}
	}

	@Override
	public Integer getVersionCode() {
		return AppVersions.V6_1_0;
	}
}
