/*
 * Upgrade step 190050300 creates the insuranceSearch table, which stores a destination id and
 * code, exact check-in and check-out text and an integer distribution, keyed by an autoincrement
 * id.
 */
package com.ixnerex.insurance.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class InsuranceUpgradeV190050300 extends SQLiteUpgradeStep {

	private final static String[] STATEMENTS = {
			"CREATE TABLE insuranceSearch(" +
				"id INTEGER NOT NULL " +
					" PRIMARY KEY " +
					"ON CONFLICT REPLACE" +
				" AUTOINCREMENT " +
				", " +
				"destination_id TEXT NULL " +
				", " +
				 "destination_code TEXT NULL " +
				", " +
				"exactCheckin TEXT NULL " +
				", " +
				"exactCheckout TEXT NULL " +
				", " +
				"distribution INTEGER NULL " +
				", " +
				"UNIQUE (" +
		 			"id" +
				") ON CONFLICT REPLACE" +
   			");"
	};
	
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	@Override
	public Integer getVersion() {
		return 190050300;
	}

}
