/*
 * Keeps the app-wide current configuration in one immutable ConfigurationState that is replaced
 * whole. The synchronized init and reloadCurrentConfiguration build new states, while the getters
 * read the volatile field without locking. The first initialization reads the stored version code
 * to classify the launch, opens the database, clears the configuration HTTP cache on an upgrade,
 * loads the configuration, migrates, and stores the current version code. The snapshot can be
 * carried across Android instance-state bundles.
 */
package com.ixnerex.applib.configuration;

import android.os.Bundle;
import android.os.SystemClock;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.http.cache.HttpCacheCleaner;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.cache.CoreCache;
import com.ixnerex.core.domain.configuration.ConfigurationHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.event.CurrentConfigurationFullyLoadedEvent;
import com.ixnerex.migration.MigrationManager;
import com.ixnerex.usecase.AppLaunchStatus;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class AppLibConfigurationHelper implements ConfigurationHelper {
    private static final Logger LOGGER = LoggerUtils.getLogger(AppLibConfigurationHelper.class);
    private static final AppLibConfigurationHelper INSTANCE = new AppLibConfigurationHelper();

    private static final String ROLLBACK_KEY = "rollbackKey";
    private static final String VERSION_CODE_KEY = "versionCodeKey";

    private static final String STATE_EXTRA = "AppLibConfigurationHelper.stateExtra";
    private static final long CURRENT_CONFIGURATION_TIME_TO_LIVE = TimeUnit.HOURS.toMillis(12);

    /**
     * Starts uninitialized and not lightweight, with a default timestamp of 0, so
     * isCurrentConfigurationExpired returns false until a load has happened.
     */
    private volatile ConfigurationState state = createStateBuilder().setInitialized(false)
            .setCacheLoadedInLightweightMode(false).build();

    public static AppLibConfigurationHelper get() {
        return INSTANCE;
    }

    private AppLibConfigurationHelper() {
    }

    /**
     * Has three outcomes. The first call runs the full startup sequence. If an earlier load was
     * lightweight and a full one is now asked for, only the configuration is reloaded. Otherwise
     * the existing state is kept, so a lightweight request after a full load still returns the
     * full configuration.
     */
    public synchronized CurrentConfiguration init(boolean lightweightModeEnabled) {
        ConfigurationState oldState = state;
        ConfigurationState newState = oldState;
        if (!oldState.initialized()) {
            newState = internalInit(lightweightModeEnabled);
        } else if (oldState.cacheLoadedInLightweightMode() && !lightweightModeEnabled) {
            newState = createStateBuilder(oldState).setCurrentConfiguration(
                    CurrentConfiguration.blockingLoadCurrentConfiguration(false)).setCurrentConfigurationTimestamp(SystemClock.elapsedRealtime())
                    .setCacheLoadedInLightweightMode(false).build();
        }

        // The state is assigned only after it is fully built, so lock-free readers of the volatile
        // field see either the old snapshot or the complete new one.
        state = newState;

        return newState.getCurrentConfiguration();
    }

    private static ConfigurationState internalInit(boolean lightweightModeEnabled) {
        // The flag is read before being set to true and is reset to false only after the whole
        // sequence returns. A run that throws midway leaves it true, and the next launch reads it
        // as true here.
        Boolean rollback = SharedPreferencesUtils.loadPreferenceAsBoolean(ROLLBACK_KEY, false);
        SharedPreferencesUtils.savePreference(ROLLBACK_KEY, true);
        Integer fromVersionCode = getFromVersionCode();
        AppLaunchStatus appLaunchStatus = getAppLaunchStatus(fromVersionCode);
        createOrUpgradeDatabaseIfNeeded();
        cleanConfigurationCacheIfNeeded(appLaunchStatus);
        CurrentConfiguration currentConfiguration = loadConfiguration(fromVersionCode, appLaunchStatus, rollback,
                lightweightModeEnabled);
        SharedPreferencesUtils.savePreference(ROLLBACK_KEY, false);

        // The timestamp uses elapsedRealtime, which counts milliseconds since boot, and expiry is
        // measured against it.
        return createStateBuilder().setCacheLoadedInLightweightMode(lightweightModeEnabled)
                .setInitialized(true).setFromVersionCode(fromVersionCode).setAppLaunchStatus(appLaunchStatus)
                .setCurrentConfiguration(currentConfiguration).setCurrentConfigurationTimestamp(SystemClock.elapsedRealtime()).build();
    }

    /**
     * Always performs a full, non-lightweight load, or a full first initialization if none has
     * happened yet. The loaded event is sent only when the application has a site.
     */
    public synchronized CurrentConfiguration reloadCurrentConfiguration() {
        ConfigurationState oldState = state;
        ConfigurationState newState;
        if (oldState.initialized()) {
            newState = createStateBuilder(oldState).setCurrentConfiguration(
                    CurrentConfiguration.blockingLoadCurrentConfiguration(false)).setCurrentConfigurationTimestamp(SystemClock.elapsedRealtime())
                    .setCacheLoadedInLightweightMode(false).build();
        } else {
            newState = internalInit(false);
        }

        state = newState;
        CurrentConfiguration currentConfiguration = newState.getCurrentConfiguration();
        if (AppLibApplication.get().getSite() != null) {
            CoreAndroidApplication.get().getEventNotifier()
                    .notify(new CurrentConfigurationFullyLoadedEvent(currentConfiguration));
        }

        return currentConfiguration;
    }

    @Override
    public CurrentConfiguration getCurrentConfiguration() {
        // Always asks for full mode, so this may block on the first call or upgrade a lightweight
        // load.
        return init(false);
    }

    @Override
    public Boolean isFirstOpenOnNewInstallation() {
        ConfigurationState currentState = state;
        return AppLaunchStatus.NEW_INSTALLATION.equals(currentState.getAppLaunchStatus());
    }

    @Override
    public CurrentConfiguration getCachedCurrentConfiguration() {
        ConfigurationState currentState = state;
        // Returns null while only a lightweight configuration is loaded. It also returns null
        // before initialization, because the initial state holds no configuration.
        return currentState.cacheLoadedInLightweightMode() ? null : currentState.getCurrentConfiguration();
    }

    public boolean isCurrentConfigurationExpired() {
        ConfigurationState currentState = state;
        LOGGER.debug("Executing isCurrentConfigurationExpired. Timestamp: " + currentState.getCurrentConfigurationTimestamp());
        // The TTL is 43,200,000 ms. For example, with a timestamp of 1,000, the configuration
        // expires once elapsedRealtime exceeds 43,201,000. A timestamp of 0 means never loaded and
        // is never expired.
        return currentState.getCurrentConfigurationTimestamp() > 0 && (SystemClock.elapsedRealtime() - currentState.getCurrentConfigurationTimestamp() > CURRENT_CONFIGURATION_TIME_TO_LIVE);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(STATE_EXTRA, state);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // If the bundle has no entry under the key, the cast yields null and the current state is
        // kept.
        ConfigurationState newState = (ConfigurationState) savedInstanceState.getSerializable(STATE_EXTRA);
        if (newState != null) {
            state = newState;
        }
    }

    private static Integer getFromVersionCode() {
        Integer fromVersionCode = SharedPreferencesUtils.loadPreferenceAsInteger(VERSION_CODE_KEY);
        if (fromVersionCode == null) {
            // A missing stored version code becomes 0, which getAppLaunchStatus maps to
            // NEW_INSTALLATION.
            fromVersionCode = 0;
        }
        return fromVersionCode;
    }

    private static AppLaunchStatus getAppLaunchStatus(Integer fromVersionCode) {
        AppLaunchStatus appLaunchStatus;
        if (fromVersionCode == 0) {
            appLaunchStatus = AppLaunchStatus.NEW_INSTALLATION;
        } else if (AppUtils.getVersionCode().equals(fromVersionCode)) {
            appLaunchStatus = AppLaunchStatus.NORMAL;
        } else {
            appLaunchStatus = AppLaunchStatus.VERSION_UPGRADE;
        }
        LOGGER.debug("App launch status: " + appLaunchStatus);
        return appLaunchStatus;
    }

    private static void cleanConfigurationCacheIfNeeded(AppLaunchStatus appLaunchStatus) {
        // Clean current configuration if version upgrade
        if (AppLaunchStatus.VERSION_UPGRADE.equals(appLaunchStatus)) {
            HttpCacheCleaner.get().cleanCache(CoreCache.CONFIGURATION);
        }
    }

    private static void createOrUpgradeDatabaseIfNeeded() {
        // Requesting the writable database here is the step that has it created or upgraded before
        // configuration loading and migrations run. The returned handle is not kept.
        SQLiteHelper.getInstance(AppLibApplication.get()).getWritableDatabase();
    }

    /**
     * The configuration is loaded, migration runs from the old version, and then the current
     * version code is saved. Because the save comes last, a migration that throws leaves the old
     * code stored, and the next launch is classified as an upgrade again.
     */
    private static CurrentConfiguration loadConfiguration(Integer fromVersionCode, AppLaunchStatus appLaunchStatus,
            Boolean rollback, boolean lightweightModeEnabled) {
        // Load the current configuration
        CurrentConfiguration currentConfiguration = CurrentConfiguration
                .blockingLoadCurrentConfiguration(lightweightModeEnabled);

        // Migration if needed
        if (appLaunchStatus.equals(AppLaunchStatus.VERSION_UPGRADE)) {
            MigrationManager.get().migrate(fromVersionCode);
        }

        // Save the new version code
        SharedPreferencesUtils.savePreference(VERSION_CODE_KEY, AppUtils.getVersionCode());

        return currentConfiguration;
    }

    private static ConfigurationState.ConfigurationStateBuilder createStateBuilder(ConfigurationState state) {
        return new ConfigurationState.ConfigurationStateBuilder(state);
    }

    private static ConfigurationState.ConfigurationStateBuilder createStateBuilder() {
        return new ConfigurationState.ConfigurationStateBuilder();
    }
}
