/*
 * Declares one no-argument callback, onMaintenanceUpdate, for implementors.
 */
package com.ixnerex.ui.maintenace;

public interface MaintenanceWatcher {

    public void onMaintenanceUpdate();
}
