/*
 * Creates the shpCities table, the first schema step, tagged with version 190050500. The gid
 * column is not part of it; ShoppingUpgradesStepV190060200 adds it later.
 */
package com.ixnerex.shopping.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class ShoppingUpgradesStepV190050500 extends SQLiteUpgradeStep {

    /**
     * ON CONFLICT REPLACE on the primary key makes inserting a city with an existing id overwrite
     * the old row instead of failing.
     */
    private static final String[] STATEMENTS = new String[] {
            "CREATE TABLE shpCities(" +
            "  id TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE," +
            " countryId TEXT," +
            " name TEXT," +
            " internalId TEXT," +
            " isAirport INTEGER," +
            " geoLocationLongitude REAL," +
            " geoLocationLatitude REAL," +
            " pictureUrl TEXT" +
            ");" 
	};

    
    
    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        return 190050500;
    }
    

}
