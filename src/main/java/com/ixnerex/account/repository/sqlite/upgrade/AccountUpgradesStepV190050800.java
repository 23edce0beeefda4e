/*
 * Upgrade step that adds the accAftersaleEvent table, storing each event as data text under an
 * auto-incremented integer key.
 */
package com.ixnerex.account.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class AccountUpgradesStepV190050800 extends SQLiteUpgradeStep {

    private static final String[] STATEMENTS = {
        "CREATE TABLE IF NOT EXISTS accAftersaleEvent ("+
        "_id INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT, "+
        "data TEXT NOT NULL)" };

    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        // Given as a literal that matches the number in the class name.
        return 190050800;
    }
}
