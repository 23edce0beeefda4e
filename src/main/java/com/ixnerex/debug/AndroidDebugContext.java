package com.ixnerex.debug;

import com.ixnerex.commons.android.debug.DebugSettingsFragment;
import com.ixnerex.commons.debug.DebugContext;
import com.ixnerex.ui.debug.AndroidDebugSettingsFragment;

/**
 * The app's debug context: its debug settings screen is the app's own, with its servers.
 */
public class AndroidDebugContext extends DebugContext {

	@Override
	public DebugSettingsFragment createDebugSettingsFragment() {
		return new AndroidDebugSettingsFragment();
	}
}
