/*
 * Schema upgrade step that creates the kitCountries table if it does not exist yet. The id is the
 * primary key, and a row inserted with an existing id replaces the old one.
 */
package com.ixnerex.travelkit.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class TravelKitUpgradesStepV190050602 extends SQLiteUpgradeStep {

	private static final String[] STATEMENTS = new String[] {
		"CREATE TABLE IF NOT EXISTS kitCountries(id TEXT NOT NULL  PRIMARY KEY , name TEXT NOT NULL , phoneCode TEXT NULL , intlAccessCode TEXT NULL , oid TEXT NOT NULL , UNIQUE (id) ON CONFLICT REPLACE);"
	};

	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	@Override
	public Integer getVersion() {
		// The underscores are only digit separators; the value is 190050602, the same digits as in
		// the class name.
		return 19_005_06_02;
	}
	
}
