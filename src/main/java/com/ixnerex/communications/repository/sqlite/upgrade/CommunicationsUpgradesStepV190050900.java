/*
 * Schema upgrade that clears the text-and-redirect notification table and adds category, product
 * and notificationName columns to it.
 */
package com.ixnerex.communications.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class CommunicationsUpgradesStepV190050900 extends SQLiteUpgradeStep {

    /**
     * Public numeric version for this step, returned by getVersion in place of an AppVersions
     * constant.
     */
    public static final int VERSION_V5_9_0 = 190050900;

    /**
     * Clearing the table first leaves no existing row with the three new columns empty.
     */
    private static final String[] STATEMENTS = new String[] {
            "DELETE FROM cmnTextAndRedirectPushNotifications;",
            "ALTER TABLE cmnTextAndRedirectPushNotifications ADD COLUMN category TEXT;",
            "ALTER TABLE cmnTextAndRedirectPushNotifications ADD COLUMN product TEXT;",
            "ALTER TABLE cmnTextAndRedirectPushNotifications ADD COLUMN notificationName TEXT;" };


    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        return VERSION_V5_9_0;
    }

}
