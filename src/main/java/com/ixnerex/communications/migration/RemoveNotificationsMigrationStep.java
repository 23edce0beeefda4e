/*
 * A migration step for version code AppVersions.V3_5_0 that only cancels the notifications
 * currently shown, leaving stored data and preferences as they are.
 */
package com.ixnerex.communications.migration;

import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.migration.MigrationStep;

public class RemoveNotificationsMigrationStep implements MigrationStep {

    @Override
    public void migrate() {
        NotificationUtils.cancelAllNotifications();
    }

    @Override
    public Integer getVersionCode() {
        return AppVersions.V3_5_0;
    }

}
