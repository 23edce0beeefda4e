/*
 * Schema step that drops every flight search table, under both older and current names, and
 * recreates flgSearchs, flgMinors and flgMultiRoutes empty, so any stored search is lost when it
 * runs.
 */
package com.ixnerex.flights.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class FlightUpgradesStepV190050902 extends SQLiteUpgradeStep {

    /**
     * Child tables are dropped before flgSearchs, which they reference. flgSearchs and flgMinors
     * use an INTEGER AUTOINCREMENT id that replaces on conflict, so a write with an existing id
     * overwrites that row. flgMultiRoutes uses a TEXT id that the caller must supply. Both child
     * tables cascade deletes from their parent search when SQLite enforces foreign keys.
     */
    private static final String[] STATEMENTS = new String[]{
            "DROP TABLE IF EXISTS minors;",
            "DROP TABLE IF EXISTS multiRoutes;",
            "DROP TABLE IF EXISTS flgMinors;",
            "DROP TABLE IF EXISTS flgMultiRoutes;",
            "DROP TABLE IF EXISTS flightSearchs;",
            "DROP TABLE IF EXISTS flgSearchs;",
            "CREATE TABLE flgSearchs(id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , dtype TEXT NOT NULL , adultCount INTEGER NULL , sortingValue TEXT NULL , sortingLabel TEXT NULL , sortingSelected INTEGER NULL , sortingType TEXT NULL , searchType TEXT NULL , fromId TEXT NULL , fromName TEXT NULL , fromCountryId TEXT NULL , destinationId TEXT NULL , destinationName TEXT NULL , destinationCountryId TEXT NULL , departureDate TEXT NULL , backDate TEXT NULL , tripType TEXT NULL , firstDestinationCityId TEXT NULL , fromAirportCityCode TEXT NULL , fromAirportCityName TEXT NULL , fromIsAirport INTEGER NULL , destinationAirportCityCode TEXT NULL , destinationAirportCityName TEXT NULL , destinationIsAirport INTEGER NULL , UNIQUE (id) ON CONFLICT REPLACE);",
            "CREATE TABLE flgMinors(id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , parentId TEXT NOT NULL , ageRange INTEGER NOT NULL , FOREIGN KEY(parentId) REFERENCES flgSearchs(id) ON DELETE CASCADE, UNIQUE (id, parentId) ON CONFLICT REPLACE);",
            "CREATE TABLE flgMultiRoutes(id TEXT NOT NULL  PRIMARY KEY , parentId TEXT NOT NULL , fromId TEXT NULL , fromName TEXT NULL , fromCountry TEXT NULL , firstDestinationCityId TEXT NULL , destinationId TEXT NULL , destinationName TEXT NULL , destinationCountry TEXT NULL , departureDate TEXT NULL , destinationIsAirport INTEGER NULL , FOREIGN KEY(parentId) REFERENCES flgSearchs(id) ON DELETE CASCADE, UNIQUE (id, parentId) ON CONFLICT REPLACE);"
    };



    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        return 190050902;
    }
}
