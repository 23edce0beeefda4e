/*
 * At version 190060200, empties shpCities and shpCitySearchs and adds a gid TEXT column to each.
 */
package com.ixnerex.shopping.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class ShoppingUpgradesStepV190060200 extends SQLiteUpgradeStep {

    /**
     * Each table is emptied before its column is added, so no row remains with an unset gid.
     */
    private static final String[] STATEMENTS = new String[] {
            "DELETE FROM shpCities;",
            "ALTER TABLE shpCities ADD gid TEXT;",
            "DELETE FROM shpCitySearchs;",
            "ALTER TABLE shpCitySearchs ADD gid TEXT;"
    };

    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        return 190060200;
    }
    

}
