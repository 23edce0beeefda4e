/*
 * Creates three tables as one upgrade step: the CREATE TABLE statements sit in a static array that
 * getUpgradeStatements returns, and getVersion ties the step to AppVersions.V2_8_0.
 */
package com.ixnerex.repository.sqlite.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Add currencyValues, luggageItem and appRating tables
 * 
 */
public class UpgradesStepV190020800 extends SQLiteUpgradeStep {
	
	/**
	 * Each table adds UNIQUE ... ON CONFLICT REPLACE, so an insert that collides deletes the old
	 * row instead of failing. For luggageItem the collision is on name, so inserting an existing
	 * name replaces that row, and with AUTOINCREMENT it gets a new id unless one is supplied. Flag
	 * columns such as isChecked or rated are INTEGER because SQLite has no boolean type, and the
	 * max* and lastCheckedVersionCode columns may stay NULL.
	 */
	private static final String[] STATEMENTS = new String [] { 
		/*
		 * currencyValues
		 */
		"CREATE TABLE currencyValues(" +
				"id TEXT NOT NULL PRIMARY KEY, " +
				"orderValue INTEGER NOT NULL, " +
				"quantity REAL NOT NULL, " +
				"currencyId TEXT NOT NULL, " +
				"UNIQUE (id) ON CONFLICT REPLACE" + 
		");",
		/*
		 * luggageItem
		 */
		"CREATE TABLE luggageItem(" +
				"id INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT, " +
				"name TEXT NOT NULL, " +
				"isAddedByUser INTEGER NOT NULL, " +
				"isChecked INTEGER NOT NULL, " +
				"isActive INTEGER NOT NULL, " +
				"UNIQUE (name) ON CONFLICT REPLACE" + 
		");",
		/*
		 * appRating
		 */
		"CREATE TABLE appRating("+
				"id INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , "+
				"rated INTEGER NOT NULL , "+
				"noThanks INTEGER NOT NULL , "+
				"ratingEnabled INTEGER NOT NULL , "+
				"appLoads INTEGER NOT NULL , "+
				"productLoads INTEGER NOT NULL , "+
				"maxAppLoads INTEGER NULL , "+
				"maxProductLoads INTEGER NULL , "+
				"lastCheckedVersionCode INTEGER NULL , "+
				"UNIQUE (id) ON CONFLICT REPLACE"+
		");"
	
	};
	
	@Override
	protected String[] getUpgradeStatements() {
		// The same static array is returned on every call, so all callers share one instance.
		return STATEMENTS;
	}
	
	@Override
	public Integer getVersion() {
		return AppVersions.V2_8_0;
	}
	
	/**
	 * Ejecuta un array de sentencias SQL
	 */
	private void executeStatements(SQLiteDatabase db, String[] statements) {
		for (String stm : statements) {
			if(!(db instanceof SQLiteDatabase)) {
				db.execSQL(stm);
			} else {
				SQLiteInstrumentation.execSQL(db,stm);
			}
		}
	}
	
}
