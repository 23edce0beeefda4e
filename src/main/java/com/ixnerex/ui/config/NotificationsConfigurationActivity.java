/*
 * Opens a screen hosting NotificationsConfigurationFragment and passes the current configuration
 * as an intent extra. The action bar's home button closes the screen, and any other menu item is
 * reported as unhandled.
 */
package com.ixnerex.ui.config;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class NotificationsConfigurationActivity extends DespegarFragmentContainerActivity{

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, NotificationsConfigurationActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return NotificationsConfigurationFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemHandled = false;
		// android.R.id.home is the up arrow that the fragment enables; finish() simply returns to
		// the previous screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			itemHandled = true;
		}
		// Returning false for other items lets the remaining menu handlers process them.
		return itemHandled;
	}
}
