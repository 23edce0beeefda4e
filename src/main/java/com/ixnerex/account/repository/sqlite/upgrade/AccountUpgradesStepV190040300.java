package com.ixnerex.account.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

/**
 * Schema step for app version 4.3.0: adds the tables of the flight special requests and of the
 * contact email kept per booking, which older installs do not have.
 */
public class AccountUpgradesStepV190040300 extends SQLiteUpgradeStep {

    private static final String[] STATEMENTS = {
        "CREATE TABLE IF NOT EXISTS specialRequests(id TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE , productId TEXT NULL , date INTEGER NULL , specialRequestStatus TEXT NULL , UNIQUE (id) ON CONFLICT REPLACE);",
        "CREATE TABLE IF NOT EXISTS bookingTransactionInformation(id INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , transactionId TEXT NULL , email TEXT NULL , UNIQUE (id) ON CONFLICT REPLACE);"
    };

    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        return 190040300;
    }
}
