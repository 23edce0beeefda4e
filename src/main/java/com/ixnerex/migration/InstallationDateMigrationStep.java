/*
 * Copies a stored installation month into a millisecond installation timestamp preference for
 * upgrades from before V4_7_0, and any failure is logged as a warning while the step still returns
 * normally.
 */
package com.ixnerex.migration;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.migration.MigrationStep;

public class InstallationDateMigrationStep implements MigrationStep {
	
	private static final String OLD_KEY = "installationMonth";

	@Override
	public void migrate() {
		try {
			String installationMonth = SharedPreferencesUtils.loadPreference(OLD_KEY);
			// A blank or missing month writes nothing, and the old key is not removed either way.
			if (StringUtils.isNotBlank(installationMonth)) {
				SharedPreferencesUtils.savePreference("installationTimestamp", DateUtils.parse(installationMonth, "yyyy-MM").getTime());
			}
		} catch (Exception exc) {
			AbstractApplication.get().getExceptionHandler().logWarningException("Unable to migrate installation date.", exc);
		}
	}

	@Override
	public Integer getVersionCode() {
		return AppVersions.V4_7_0;
	}

}
