package com.ixnerex.core.migration;

/**
 * A change to the stored data that an update of the app needs. It runs once, when the app is
 * updated from a version older than getVersionCode.
 */
public interface MigrationStep {

    Integer getVersionCode();

    void migrate();
}
