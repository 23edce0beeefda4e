/*
 * Upgrade step for the account SQLite store: it creates an accTripContainer table holding a text
 * key and a data text per row, and drops a set of reservation and trip tables. The statements and
 * a version number are supplied through overrides of SQLiteUpgradeStep.
 */
package com.ixnerex.account.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class AccountUpgradesStepV190050600 extends SQLiteUpgradeStep {
	
    /**
     * The CREATE comes before the drops. Because of PRIMARY KEY ON CONFLICT REPLACE, a second
     * insert under the same _id replaces the stored row instead of failing. IF NOT EXISTS and IF
     * EXISTS let each statement succeed whether or not the table is already there.
     */
    private static final String[] STATEMENTS = {
        "CREATE TABLE IF NOT EXISTS accTripContainer (_id TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE , data TEXT NOT NULL)",
 	    "DROP TABLE IF EXISTS accCruiseOperationReservations;",
 	    "DROP TABLE IF EXISTS accCruiseReservations;",
 	    "DROP TABLE IF EXISTS accRouteSegmentFlightReservations;",
 	    "DROP TABLE IF EXISTS accRouteFlightReservations;",
 	    "DROP TABLE IF EXISTS accPaxFlightReservations;",
 	    "DROP TABLE IF EXISTS accFlightOperationReservations;",
 	    "DROP TABLE IF EXISTS accFlightReservations;",
 	    "DROP TABLE IF EXISTS accHotelRoomReservations;",
 	    "DROP TABLE IF EXISTS accHotelAmenityReservations;",
 	    "DROP TABLE IF EXISTS accHotelOperationReservations;",
 	    "DROP TABLE IF EXISTS accHotelReservations;",
 	    "DROP TABLE IF EXISTS accDestinationServicesOperationReservations;",
 	    "DROP TABLE IF EXISTS accDsReservations;",
 	    "DROP TABLE IF EXISTS accCarInsuranceReservations;",
 	    "DROP TABLE IF EXISTS accCarOperationReservations;",
 	    "DROP TABLE IF EXISTS accCarReservations;",
 	    "DROP TABLE IF EXISTS accBusOperationReservations;",
 	    "DROP TABLE IF EXISTS accBusReservations;",
 	    "DROP TABLE IF EXISTS accMelbeVik;",
 	    "DROP TABLE IF EXISTS accTrips;",
 	    "DROP TABLE IF EXISTS accTripsContainer;"
	};    

    @Override
    protected String[] getUpgradeStatements() {
        // Returns the shared static array itself, not a copy.
        return STATEMENTS;
    }
    
    @Override
    public Integer getVersion() {
        // The version comes from an AppVersions constant rather than a literal.
        return AppVersions.V5_6_0;
    }
}
