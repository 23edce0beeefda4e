/*
 * Drops currencies and countries in the step tagged AppVersions.V_WITH_CORE_12. Both statements
 * use IF EXISTS, so either table may already be gone without the step failing.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

/**
 * Remove currencies and countries table
 * 
 */
public class UpgradesStepVCore12 extends SQLiteUpgradeStep {
	
	private static final String[] STATEMENTS = new String [] { 
		"DROP TABLE IF EXISTS currencies;",
		"DROP TABLE IF EXISTS countries;"
	};
	
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}
	
	@Override
	public Integer getVersion() {
		return AppVersions.V_WITH_CORE_12;
	}
	
}
