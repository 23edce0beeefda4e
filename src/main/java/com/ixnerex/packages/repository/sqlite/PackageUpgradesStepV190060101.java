/*
 * Upgrade step for version 190060101 that empties pkgSearchs and then adds the TEXT columns
 * destinationOid and fromOid, so no row lacks them.
 */
package com.ixnerex.packages.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class PackageUpgradesStepV190060101 extends SQLiteUpgradeStep {

	private static final String[] STATEMENTS = new String[] {
		"DELETE FROM pkgSearchs;",
		"ALTER TABLE pkgSearchs ADD destinationOid TEXT;",
		"ALTER TABLE pkgSearchs ADD fromOid TEXT;"
	};
	
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	@Override
	public Integer getVersion() {
		return 190060101;
	}
}
