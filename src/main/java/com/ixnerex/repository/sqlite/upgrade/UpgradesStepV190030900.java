/*
 * Moves the schema to AppVersions.V3_9_0 and does extra work before delegating to super.upgrade.
 * First, upgrade reads the country code from currentConfiguration and passes it to changeSite.
 * Next, it deletes the json_repository_configuration directory. The read must come before
 * super.upgrade, because STATEMENTS drops currentConfiguration. In STATEMENTS, syncMetadata is
 * rebuilt with three columns and appRating is rebuilt with two load columns renamed.
 */
package com.ixnerex.repository.sqlite.upgrade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.utils.FileUtils;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Drop configuration tables, rebuild syncMetadata and rename appRating load columns
 */
public class UpgradesStepV190030900 extends SQLiteUpgradeStep {
	
	/**
	 * Each rebuild runs in a fixed order: create the Tmp table, fill it with INSERT ... SELECT
	 * from the old table, drop the old table, then rename Tmp into its place. The copy requires
	 * the old table and the selected columns to exist, and a DROP TABLE without IF EXISTS fails if
	 * syncMetadata or appRating is missing. Only id, currencySyncFrequency and currencyLastSync
	 * survive in syncMetadata, and any other column's data is lost. The values in maxAppLoads and
	 * maxProductLoads carry over into minAppLoads and minProductLoads.
	 */
	private static final String[] STATEMENTS = new String [] { 
		/*
			systemConfigurations
		*/
		"DROP TABLE IF EXISTS systemConfigurations;",
		
		
		/*
			Metadata
		*/
		"CREATE TABLE syncMetadataTmp(" + 
				"id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " +
				"currencySyncFrequency INTEGER NULL , " +
				"currencyLastSync INTEGER NULL , " +
				"UNIQUE (id) ON CONFLICT REPLACE" + 
		");",
		"INSERT INTO syncMetadataTmp(id, currencySyncFrequency, currencyLastSync) " + 
		"SELECT id, currencySyncFrequency, currencyLastSync FROM syncMetadata;",
		"DROP TABLE syncMetadata;",
		"ALTER TABLE syncMetadataTmp RENAME TO syncMetadata;",
		
		
		
		/*
			appRating
		*/
		// Rename("maxAppLoads" -> "minAppLoads") and Rename("maxProductLoads" -> "minProductLoads")
		"CREATE TABLE appRatingTmp(" +
				"id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " +
				"rated INTEGER NOT NULL , " +
				"noThanks INTEGER NOT NULL , " +
				"ratingEnabled INTEGER NOT NULL , " +
				"appLoads INTEGER NOT NULL , " +
				"productLoads INTEGER NOT NULL , " +
				"minAppLoads INTEGER NULL , " +
				"minProductLoads INTEGER NULL , " +
				"lastCheckedVersionCode INTEGER NULL , " +
				"UNIQUE (id) ON CONFLICT REPLACE" + 
		");",
		"INSERT INTO appRatingTmp(id, rated, noThanks, ratingEnabled, appLoads, productLoads, minAppLoads, minProductLoads, lastCheckedVersionCode) " + 
		"SELECT id, rated, noThanks, ratingEnabled, appLoads, productLoads, maxAppLoads, maxProductLoads, lastCheckedVersionCode FROM appRating;",
		"DROP TABLE appRating;",
		"ALTER TABLE appRatingTmp RENAME TO appRating;",
		
		
		
		/*
			countryConfigurations
		*/
		"DROP TABLE IF EXISTS countryConfigurations;",
		
		
		
		/*
			Drop the countryConfigurationCurrencies
		*/
		"DROP TABLE IF EXISTS countryConfigurationCurrencies;",
		
		
		
		/*
			Drop the currentConfiguration
		*/
		"DROP TABLE IF EXISTS currentConfiguration;"
		
	};
	
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// changeSite receives null when currentConfiguration has no rows.
		AppLibApplication.get().changeSite(getCurrentConfigurationCountryCode(db));
		try {
			// getDir returns the directory and creates it if absent, so forceDelete has a target
			// even when none existed. Any failure is only logged as a warning, and the upgrade
			// continues.
			FileUtils.forceDelete(AbstractApplication.get().getDir( "json_repository_configuration", Context.MODE_PRIVATE ) );
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logWarningException("Exception removing 'json repository configuration files'", e);
		}
		super.upgrade(db, oldVersion, newVersion);
	}
	
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}
	
	@Override
	public Integer getVersion() {
		return AppVersions.V3_9_0;
	}
	
	/**
	 * Get the country code of the current configuration
	 */
	private String getCurrentConfigurationCountryCode(SQLiteDatabase db) {
		String countryCode = null;
		Cursor cursor = null; 
		try {
			String columns[] = {"countryCode"};
			if(!(db instanceof SQLiteDatabase)) {
				cursor = db.query("currentConfiguration", columns, null, null, null, null, null, null);
			} else {
				cursor = SQLiteInstrumentation.query(db, "currentConfiguration", columns, null, null, null, null, null, null);
			}
			if (cursor.moveToFirst()) {
				countryCode = cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return countryCode;
	}
	
}
