/*
 * Supplies the SQL that creates the chkCountries table, applied as the upgrade step for the
 * version AppVersions.V_WITH_CORE_12.
 */
package com.ixnerex.checkout.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class CheckoutUpgradesStepVCore12 extends SQLiteUpgradeStep {

	/**
	 * id is the primary key with ON CONFLICT REPLACE, so inserting an existing id replaces that
	 * row. name and oid must be non-null, and the phone codes may be null.
	 */
	private static final String[] STATEMENTS =
	{   
			// Pais
			"CREATE TABLE IF NOT EXISTS chkCountries(id TEXT NOT NULL  PRIMARY KEY , name TEXT NOT NULL , phoneCode TEXT NULL , intlAccessCode TEXT NULL , oid TEXT NOT NULL , UNIQUE (id) ON CONFLICT REPLACE);"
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
