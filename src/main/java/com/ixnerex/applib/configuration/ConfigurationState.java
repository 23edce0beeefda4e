/*
 * Immutable, serializable snapshot of the configuration helper's state, created only through the
 * nested builder because the constructor is private. A builder starts either empty or as a copy of
 * an existing state, setters override single fields, and build produces a new snapshot.
 * Serialization lets the whole snapshot go into an Android Bundle, together with the configuration
 * and launch status objects it references.
 */
package com.ixnerex.applib.configuration;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.usecase.AppLaunchStatus;

import java.io.Serializable;

public class ConfigurationState implements Serializable {
    private final boolean cacheLoadedInLightweightMode;
    private final boolean initialized;
    private final CurrentConfiguration currentConfiguration;
    private final AppLaunchStatus appLaunchStatus;
    /**
     * The version code stored before this launch, or 0 on a new installation.
     */
    private final Integer fromVersionCode;
    /**
     * Milliseconds since boot when the configuration was loaded. 0 means no load has been
     * recorded.
     */
    private final long currentConfigurationTimestamp;

    private ConfigurationState(boolean initialized, boolean cacheLoadedInLightweightMode,
            CurrentConfiguration currentConfiguration, AppLaunchStatus appLaunchStatus, Integer fromVersionCode, long currentConfigurationTimestamp) {
        this.initialized = initialized;
        this.cacheLoadedInLightweightMode = cacheLoadedInLightweightMode;
        this.currentConfiguration = currentConfiguration;
        this.appLaunchStatus = appLaunchStatus;
        this.fromVersionCode = fromVersionCode;
        this.currentConfigurationTimestamp = currentConfigurationTimestamp;
    }

    public Integer getFromVersionCode() {
        return fromVersionCode;
    }

    public boolean initialized() {
        return initialized;
    }

    public boolean cacheLoadedInLightweightMode() {
        return cacheLoadedInLightweightMode;
    }

    public CurrentConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }

    public AppLaunchStatus getAppLaunchStatus() {
        return appLaunchStatus;
    }

    public long getCurrentConfigurationTimestamp() {
        return currentConfigurationTimestamp;
    }

    /**
     * Mutable mirror of the state's fields. They default to false, null and 0, and build performs
     * no validation.
     */
    public static class ConfigurationStateBuilder {
        private boolean cacheLoadedInLightweightMode;
        private boolean initialized;
        private CurrentConfiguration currentConfiguration;
        private AppLaunchStatus appLaunchStatus;
        private Integer fromVersionCode;
        private long currentConfigurationTimestamp;

        public ConfigurationStateBuilder() {
        }

        /**
         * Copies every field except the timestamp. A builder made from an existing state therefore
         * builds with timestamp 0 unless setCurrentConfigurationTimestamp is called, and both
         * helper paths that copy a state do call it.
         */
        public ConfigurationStateBuilder(ConfigurationState state) {
            initialized = state.initialized;
            cacheLoadedInLightweightMode = state.cacheLoadedInLightweightMode;
            currentConfiguration = state.currentConfiguration;
            appLaunchStatus = state.appLaunchStatus;
            fromVersionCode = state.fromVersionCode;
        }

        public ConfigurationStateBuilder setInitialized(boolean initialized) {
            this.initialized = initialized;
            return this;
        }

        public ConfigurationStateBuilder setCacheLoadedInLightweightMode(boolean cacheLoadedInLightweightMode) {
            this.cacheLoadedInLightweightMode = cacheLoadedInLightweightMode;
            return this;
        }

        public ConfigurationStateBuilder setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
            this.currentConfiguration = currentConfiguration;
            return this;
        }

        public ConfigurationStateBuilder setAppLaunchStatus(AppLaunchStatus appLaunchStatus) {
            this.appLaunchStatus = appLaunchStatus;
            return this;
        }

        public ConfigurationStateBuilder setFromVersionCode(Integer fromVersionCode) {
            this.fromVersionCode = fromVersionCode;
            return this;
        }

        public ConfigurationStateBuilder setCurrentConfigurationTimestamp(long currentConfigurationTimestamp) {
            this.currentConfigurationTimestamp = currentConfigurationTimestamp;
            return this;
        }

        public ConfigurationState build() {
            return new ConfigurationState(initialized, cacheLoadedInLightweightMode, currentConfiguration,
                    appLaunchStatus, fromVersionCode, currentConfigurationTimestamp);
        }
    }

}
