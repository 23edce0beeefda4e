/*
 * Drops appRating, which UpgradesStepV190020800 creates and UpgradesStepV190030900 rebuilds, at
 * AppVersions.V6_1_0. IF EXISTS makes it a no-op when the table is absent.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

/**
 * Remove appRating table
 */
public class UpgradesStepV190060100 extends SQLiteUpgradeStep {
	
	private static final String[] STATEMENTS = new String [] { 
		"DROP TABLE IF EXISTS appRating;"
	};
	
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}
	
	@Override
	public Integer getVersion() {
		return AppVersions.V6_1_0;
	}
	
}
