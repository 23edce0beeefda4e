/*
 * Schema upgrade that clears the text-and-redirect notification table and adds an image column to
 * it.
 */
package com.ixnerex.communications.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

public class CommunicationsUpgradesStepV190070100 extends SQLiteUpgradeStep {

    public static final int VERSION_V7_1_0 = 190070100;

    /**
     * The DELETE runs before the ALTER, so no old row remains without an image value.
     */
    private static final String[] STATEMENTS = new String[] {
            "DELETE FROM cmnTextAndRedirectPushNotifications;",
            "ALTER TABLE cmnTextAndRedirectPushNotifications ADD COLUMN image TEXT;" };


    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        return VERSION_V7_1_0;
    }

}
