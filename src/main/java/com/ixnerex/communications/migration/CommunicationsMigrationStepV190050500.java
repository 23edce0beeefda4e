/*
 * A migration step tied to version code AppVersions.V5_5_0 that resets push notification state. It
 * cancels shown notifications and deletes the stored ones. It then switches both the alert and
 * promotion notification preferences on and hands a new registration to the executor.
 */
package com.ixnerex.communications.migration;

import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.hawaii.helper.PushNotificationStoreHelper;
import com.ixnerex.communications.hawaii.helper.RegistrationUseCase;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.migration.MigrationStep;

import org.slf4j.Logger;

public class CommunicationsMigrationStepV190050500 implements MigrationStep {
    protected static final Logger LOGGER = LoggerUtils.getLogger(CommunicationsMigrationStepV190050500.class);

    @Override
    public void migrate() {
        LOGGER.info("Executing CommunicationsMigrationStepV190050500");
        NotificationUtils.cancelAllNotifications();
        PushNotificationStoreHelper.get().removeStoredPushNotifications();
        // Saves true under the key returned by getConfiguration for each type, so both ALERT and
        // PROMOTION are enabled whatever was saved before.
        SharedPreferencesUtils.savePreference(PushNotificationType.ALERT.getConfiguration(), true);
        SharedPreferencesUtils.savePreference(PushNotificationType.PROMOTION.getConfiguration(), true);
        // Registration is passed to ExecutorUtils rather than called inline, and only after both
        // preferences have been saved.
        ExecutorUtils.execute(new RegistrationUseCase());
    }

    @Override
    public Integer getVersionCode() {
        return AppVersions.V5_5_0;
    }

}
