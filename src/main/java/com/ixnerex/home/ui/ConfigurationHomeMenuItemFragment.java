/*
 * Adds a configuration entry to the host's options menu. Choosing that entry opens the
 * configuration screen and records an analytics event.
 */
package com.ixnerex.home.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.R;
import com.ixnerex.home.application.HomeAppModule;

public class ConfigurationHomeMenuItemFragment extends AbstractFragment {

	private CurrentConfiguration currentConfiguration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call Android never invokes onCreateOptionsMenu or onOptionsItemSelected for
		// this fragment, and the entry would not appear.
		setHasOptionsMenu(true);
		// Null if the extra was not supplied.
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflates into the menu the host passes in, so the entry sits beside the menu items of
		// the activity and of other fragments.
		inflater.inflate(R.menu.hom_configuration_menu_item, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean handled;
		if (itemId == R.id.menu_config) {
			CoreAndroidApplication.get().startConfigurationActivity(getActivity());
			// The event is tracked after the configuration screen has been asked to start.
			HomeAppModule.get().getAnalyticsSender().trackConfigMenuSelected();
			handled = true;
		} else {
			// Menu ids other than menu_config go to the superclass, so other handlers can still
			// consume them.
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
