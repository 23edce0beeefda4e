/*
 * Supplies the SQL for the schema upgrade at version AppVersions.V_WITH_CORE_12, which creates the
 * accCurrencies and accCountries tables. The SQLiteUpgradeStep base class reads the statements
 * through getUpgradeStatements and the version through getVersion.
 */
package com.ixnerex.account.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class AccountUpgradesStepVCore12 extends SQLiteUpgradeStep {

    /**
     * IF NOT EXISTS lets these statements run on a database that already has the tables. UNIQUE
     * (id) ON CONFLICT REPLACE makes a later insert with an existing id replace that row instead
     * of failing.
     */
    private static final String[] STATEMENTS = {
            "CREATE TABLE IF NOT EXISTS accCurrencies(id TEXT NOT NULL  PRIMARY KEY , description TEXT NULL , countryId TEXT NULL , ratio REAL NULL , symbol TEXT NULL , UNIQUE (id) ON CONFLICT REPLACE);",
            "CREATE TABLE IF NOT EXISTS accCountries(id TEXT NOT NULL  PRIMARY KEY , name TEXT NOT NULL , phoneCode TEXT NULL , intlAccessCode TEXT NULL , oid TEXT NOT NULL , UNIQUE (id) ON CONFLICT REPLACE);"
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
