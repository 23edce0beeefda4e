/*
 * Deletes the leftover db4o database file from the app's private data directory for upgrades from
 * before V3_1_0, and logs any error rather than throwing it.
 */
package com.ixnerex.migration;

import android.content.Context;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.migration.MigrationStep;

import java.io.File;

public class RemoveDb4oMigrationStep implements MigrationStep {
	
	@Override
	public void migrate() {
		try {
			File db4oFile = new File(this.getDatabasePath());
			// Nothing is done when the file is absent, and the boolean result of delete is not
			// checked.
			if(db4oFile.exists())
				db4oFile.delete();
		} catch (Exception exc) {
			AbstractApplication.get().getExceptionHandler().logWarningException("Error removing db4o file.", exc);
		}
	}

	private String getDatabasePath() {
		// getDir creates the data directory if it is absent, and the file name is the release
		// application id followed by .db4o.
		return AbstractApplication.get().getApplicationContext().getDir("data", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + AppUtils.getReleaseApplicationId() + ".db4o";
	}

	@Override
	public Integer getVersionCode() {
		return AppVersions.V3_1_0;
	}

}
