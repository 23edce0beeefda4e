/*
 * Schema upgrade that empties the five push-notification tables and gives each one a
 * notificationId TEXT column. It relies on those tables already existing from the V5_5_0 step.
 */
package com.ixnerex.communications.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class CommunicationsUpgradesStepV190050700 extends SQLiteUpgradeStep {

    /**
     * Every table is cleared before it gains the new column, so no stored notification is left
     * with notificationId unset after the upgrade. The DELETE statements come first and the ALTER
     * statements after them, in that order.
     */
    private static final String[] STATEMENTS = new String[] {
            "DELETE FROM cmnFenixPushNotifications;",
            "DELETE FROM cmnFlightAlertPushNotifications;",
            "DELETE FROM cmnHotelAlertPushNotifications;",
            "DELETE FROM cmnPromotionPushNotifications;",
            "DELETE FROM cmnTextAndRedirectPushNotifications;",
            "ALTER TABLE cmnFenixPushNotifications ADD COLUMN notificationId TEXT;",
            "ALTER TABLE cmnFlightAlertPushNotifications ADD COLUMN notificationId TEXT;",
            "ALTER TABLE cmnHotelAlertPushNotifications ADD COLUMN notificationId TEXT;",
            "ALTER TABLE cmnPromotionPushNotifications ADD COLUMN notificationId TEXT;",
            "ALTER TABLE cmnTextAndRedirectPushNotifications ADD COLUMN notificationId TEXT;" };


    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        return AppVersions.V5_7_0;
    }

}
