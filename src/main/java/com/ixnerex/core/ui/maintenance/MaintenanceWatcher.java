package com.ixnerex.core.ui.maintenance;

/**
 * A screen that reacts when the app status reports a maintenance; AndroidActivityHelper tells it.
 */
public interface MaintenanceWatcher {

	void onMaintenanceUpdate();
}
