/*
 * Schema upgrade that swaps the two older notification tables for five push-notification tables,
 * one per notification kind. The inherited SQLiteUpgradeStep machinery takes the SQL from
 * getUpgradeStatements and the version from getVersion.
 */
package com.ixnerex.communications.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class CommunicationsUpgradesStepV190050500 extends SQLiteUpgradeStep {

    /**
     * Array order matters: both old tables are dropped before any new table is created, and
     * neither DROP uses IF EXISTS, so both tables must already exist. Every new table shares id,
     * type, module, dispatchDate and status, then adds its own payload columns, all stored as
     * TEXT. The id is the primary key and also UNIQUE with ON CONFLICT REPLACE, so inserting a row
     * with an id already present replaces that row instead of failing.
     */
    private static final String[] STATEMENTS = new String[] { "DROP TABLE notificationExtras",
            "DROP TABLE notifications",
            "CREATE TABLE cmnFenixPushNotifications(id INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , type TEXT , module TEXT , dispatchDate TEXT , status TEXT , productType TEXT , idCro TEXT , UNIQUE (id) ON CONFLICT REPLACE );",
            "CREATE TABLE cmnFlightAlertPushNotifications(id INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , type TEXT , module TEXT , dispatchDate TEXT , status TEXT , price TEXT ,"
                    + " currencyMask TEXT , toCityIata TEXT , toCityName TEXT , toCityId TEXT , country TEXT , socialId TEXT , infants TEXT , minors TEXT , adults TEXT , fromCityIata TEXT , "
                    + "fromCityName TEXT , departureDate TEXT , returnDate TEXT , UNIQUE (id) ON CONFLICT REPLACE );",
            "CREATE TABLE cmnHotelAlertPushNotifications(id INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , type TEXT , module TEXT , dispatchDate TEXT , status TEXT , price TEXT , currencyMask TEXT , toCityIata TEXT , toCityName TEXT"
                    + " , toCityId TEXT , country TEXT , socialId TEXT , hotelId TEXT , distribution TEXT , checkin TEXT , checkout TEXT , UNIQUE (id) ON CONFLICT REPLACE );",
            "CREATE TABLE cmnPromotionPushNotifications(id INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , "
                    + "type TEXT , module TEXT , dispatchDate TEXT , status TEXT , title TEXT , bigTitle TEXT , message TEXT , bigMessage TEXT , minAppVersionCode TEXT , "
                    + "deeplink TEXT , promotionToken TEXT , UNIQUE (id) ON CONFLICT REPLACE );",
            "CREATE TABLE cmnTextAndRedirectPushNotifications(id INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , type TEXT ,"
                    + " module TEXT , dispatchDate TEXT , status TEXT , title TEXT , bigTitle TEXT , message TEXT , bigMessage TEXT ,"
                    + " minAppVersionCode TEXT , deeplink TEXT , UNIQUE (id) ON CONFLICT REPLACE );" };

    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    /**
     * Uses the shared AppVersions constant, whereas the later steps declare their own numeric
     * version.
     */
    @Override
    public Integer getVersion() {
        return AppVersions.V5_5_0;
    }

}
