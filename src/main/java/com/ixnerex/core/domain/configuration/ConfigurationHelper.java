package com.ixnerex.core.domain.configuration;

import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

/**
 * Configuration access is split by thread: a blocking load on a worker thread and a cached read on
 * the UI thread.
 */
public interface ConfigurationHelper {

	/**
	 * Obtiene la configuración actual. Siempre debe ser ejecutado en worker thread.
	 */
	@WorkerThread
	CurrentConfiguration getCurrentConfiguration();
	
	/**
	 * Obtiene la configuración actual de cache.
	 */
	@UiThread
	CurrentConfiguration getCachedCurrentConfiguration();

    Boolean isFirstOpenOnNewInstallation();
}
