/*
 * Upgrade step for version 190060200 that empties pkgSearchs and then adds the TEXT columns
 * destinationGid and fromGid, so no row lacks them.
 */
package com.ixnerex.packages.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class PackageUpgradesStepV190060200 extends SQLiteUpgradeStep {

	private static final String[] STATEMENTS = new String[] {
		"DELETE FROM pkgSearchs;",
		"ALTER TABLE pkgSearchs ADD destinationGid TEXT;",
		"ALTER TABLE pkgSearchs ADD fromGid TEXT;"
	};
	
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	@Override
	public Integer getVersion() {
		return 190060200;
	}
}
