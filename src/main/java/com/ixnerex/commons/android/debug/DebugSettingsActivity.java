/*
 * Hosts the debug settings screen, filling the window content with the settings fragment that the
 * application's debug context creates.
 */
package com.ixnerex.commons.android.debug;

import android.app.Activity;
import android.os.Bundle;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Shows the debug settings fragment of the application's debug context.
 */
public class DebugSettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a restore the fragment manager already brings back the added fragment.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, AbstractApplication.get().getDebugContext().createDebugSettingsFragment())
					.commit();
		}
	}
}
