/*
 * Screen that hosts TravelKitFragment. It is opened through start(), which passes the current
 * configuration as an intent extra under the key "currentConfiguration", and it forwards
 * maintenance updates to that fragment.
 */
package com.ixnerex.travelkit.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.maintenance.MaintenanceWatcher;

import java.util.List;

public class TravelKitActivity extends DespegarFragmentContainerActivity implements MaintenanceWatcher {

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, TravelKitActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return TravelKitFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// This returns null, not an empty list.
		return null;
	}
	
	@Override
    public void onMaintenanceUpdate() {
		// The cast relies on the hosted fragment implementing MaintenanceWatcher, which
		// TravelKitFragment does. A null fragment, such as one not yet attached, is skipped.
		Fragment fragment = getFragment(getFragmentClass());
        if (fragment != null) {
            ((MaintenanceWatcher) fragment).onMaintenanceUpdate();
        }
    }

}
