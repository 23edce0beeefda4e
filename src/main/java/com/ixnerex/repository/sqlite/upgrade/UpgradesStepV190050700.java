/*
 * Drops cities for AppVersions.V5_7_0; IF EXISTS makes the statement a no-op on databases without
 * that table.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

/**
 * Remove cities table
 */
public class UpgradesStepV190050700 extends SQLiteUpgradeStep {
	
	private static final String[] STATEMENTS = new String [] { 
		"DROP TABLE IF EXISTS cities;"
	};
	
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}
	
	@Override
	public Integer getVersion() {
		return AppVersions.V5_7_0;
	}
	
}
