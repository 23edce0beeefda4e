/*
 * Renames the legacy hotel search table to the name HotelSearchRepository uses, keeping stored
 * rows readable. getVersion tags the step for the SQLite upgrade steps.
 */
package com.ixnerex.hotels.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class HotelUpgradesStepV190050900 extends SQLiteUpgradeStep {
    
    private static final String[] STATEMENTS = {
        "ALTER TABLE hotelSearchs RENAME TO htlSearchs;"
    };

    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        return 190050900;
    }

}
