/*
 * Hosts the notifications list screen and shows NotificationsListFragment in its container. Its
 * Intent carries the current configuration under "currentConfiguration", the same key the fragment
 * reads back. The home/up action closes the screen.
 */
package com.ixnerex.ui.notifications;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class NotificationsActivity extends DespegarFragmentContainerActivity {

	/**
	 * Starting through the fragment sends the result back to that fragment with
	 * startForResultCode. That result is the RESULT_OK the list fragment sets after loading.
	 */
	public static void start(Fragment fragment, CurrentConfiguration currentConfiguration, int startForResultCode) {
		Intent intent = getIntent(fragment.getActivity(), currentConfiguration);
		fragment.startActivityForResult(intent, startForResultCode);
	}
	
	public static Intent getIntent(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, NotificationsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		return intent;
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return NotificationsListFragment.class;
	}

	/**
	 * Returns null, so this screen reports no related product types.
	 */
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Only the home/up item is handled here. Any other id returns false, so other handlers can
		// still process it.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				result = true;
				break;
		}
		return result;
	}

}
