/*
 * Runs the application's migration steps in list order, executes only those whose version code is
 * newer than the version being upgraded from, and logs the start and end of each one. The steps
 * are fetched from the application on every call rather than cached.
 */
package com.ixnerex.migration;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.migration.MigrationStep;

import java.util.List;

import org.slf4j.Logger;

/**
 * Executes migrations steps for each releases' app.
 * 
 */
public class MigrationManager {

	private static final Logger LOGGER = LoggerUtils.getLogger(MigrationManager.class);

	private static final MigrationManager INSTANCE = new MigrationManager();

	public static MigrationManager get() {
		return INSTANCE;
	}

	public MigrationManager() {
		AppLibApplication.get().getMigrationSteps();
	}

	public void migrate(Integer fromVersionCode) {
		List<MigrationStep> migrationSteps = AppLibApplication.get().getMigrationSteps();
		for (MigrationStep step : migrationSteps) {
			// The test is strictly greater: upgrading from code 10, a step at 12 runs and a step
			// at 10 is skipped. A null from-code fails on unboxing.
			if (step.getVersionCode() > fromVersionCode) {
				LOGGER.info("Started migration: " + step.getClass().getSimpleName() + " - From version code: " + fromVersionCode);
				step.migrate();
				LOGGER.info("Finished migration: " + step.getClass().getSimpleName());
			}
		}
	}

}
