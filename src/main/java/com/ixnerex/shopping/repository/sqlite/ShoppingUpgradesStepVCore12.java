/*
 * Creates the shpCurrencies table, tagged with the version held in AppVersions.V_WITH_CORE_12
 * instead of a literal.
 */
package com.ixnerex.shopping.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class ShoppingUpgradesStepVCore12 extends SQLiteUpgradeStep {

    /**
     * IF NOT EXISTS makes the step a no-op when the table already exists; UNIQUE (id) ON CONFLICT
     * REPLACE makes a duplicate id overwrite the earlier row.
     */
    private static final String[] STATEMENTS = new String[] { "CREATE"
	    + " TABLE IF NOT EXISTS shpCurrencies(id TEXT NOT NULL  PRIMARY KEY , description TEXT NULL , countryId TEXT NULL , ratio REAL NULL , symbol TEXT NULL , UNIQUE (id) ON CONFLICT REPLACE);" };

    @Override
    protected String[] getUpgradeStatements() {
	return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
	return AppVersions.V_WITH_CORE_12;
    }

}
