package com.ixnerex.promotions.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

/**
 * Adds the table of the promotions whose disclaimer the user already accepted (databases created
 * before it existed).
 */
public class PromotionsUpgradesStepV190050100 extends SQLiteUpgradeStep {

	private static final String[] STATEMENTS = new String[] {
		"CREATE TABLE IF NOT EXISTS promotionsContainerDisclaimersShown(id INTEGER NOT NULL UNIQUE PRIMARY KEY AUTOINCREMENT, value TEXT NULL);"
	};

	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	@Override
	public Integer getVersion() {
		return 19_005_01_00;
	}
}
