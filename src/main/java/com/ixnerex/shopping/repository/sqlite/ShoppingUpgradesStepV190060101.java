/*
 * Replaces the old citySearchs table with shpCitySearchs at version 190060101. Dropping uses IF
 * EXISTS so the step runs whether or not the old table is present.
 */
package com.ixnerex.shopping.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class ShoppingUpgradesStepV190060101 extends SQLiteUpgradeStep {

    /**
     * lastSearch uses the declared type DATE_TZ; SQLite accepts any type name, so the column's
     * meaning rests on how CitySearchColumns reads and writes it.
     */
    private static final String[] STATEMENTS = new String[] {
            "DROP TABLE IF EXISTS citySearchs;",
            "CREATE TABLE shpCitySearchs(" +
            "  id TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE," +
            " countryId TEXT," +
            " name TEXT," +
            " oid TEXT," +
            " lastSearch DATE_TZ" +
            ");" 
	};

    
    
    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        return 190060101;
    }
    

}
