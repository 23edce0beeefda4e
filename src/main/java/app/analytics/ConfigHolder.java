/*
 * Immutable holder for one NewRelicExceptionTracker, set once in the constructor.
 */
package app.analytics;

public final class ConfigHolder {
    public final NewRelicExceptionTracker config;

    public ConfigHolder(NewRelicExceptionTracker config) {
        this.config = config;
    }
}
