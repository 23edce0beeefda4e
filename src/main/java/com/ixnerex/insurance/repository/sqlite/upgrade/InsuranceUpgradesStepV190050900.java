/*
 * Upgrade step 190050900 renames the insuranceSearch table to insSearch and keeps its rows, so
 * that table must already exist.
 */
package com.ixnerex.insurance.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class InsuranceUpgradesStepV190050900 extends  SQLiteUpgradeStep {
	
	private final static String[] STATEMENTS = {
			"ALTER TABLE insuranceSearch RENAME TO insSearch;" };

	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	@Override
	public Integer getVersion() {
		return 190050900;
	}

}
