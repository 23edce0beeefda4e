/*
 * Migration step tied to version code V5_5_0. It deletes the stored preference named after the
 * city guides notification type.
 */
package com.ixnerex.migration;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.notifications.NotificationType;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.migration.MigrationStep;

/**
 * The city guides are gone from the app: their notification setting is removed.
 */
public class CityGuideMigrationStep implements MigrationStep {

	@Override
	public void migrate() {
		// Any failure is logged as a warning and swallowed, so an error here does not stop the
		// migration from going on.
		try {
			SharedPreferencesUtils.removePreferences(NotificationType.CITY_GUIDES_NOTIFICATIONS.getName());
		} catch (Exception exc) {
			AbstractApplication.get().getExceptionHandler().logWarningException("Unable to remove the city guides setting.", exc);
		}
	}

	@Override
	public Integer getVersionCode() {
		return AppVersions.V5_5_0;
	}
}
