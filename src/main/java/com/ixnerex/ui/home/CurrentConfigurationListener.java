package com.ixnerex.ui.home;

import com.ixnerex.domain.configuration.CurrentConfiguration;

/**
 * HomeActivity casts its home fragment to this type after the configuration screen returns, so
 * every home fragment must implement it.
 */
public interface CurrentConfigurationListener {

	/**
	 * Notificada cada vez que cambia la configuración actual.
	 */
	void onCurrentConfigurationChanged(CurrentConfiguration currentConfiguration);

}
