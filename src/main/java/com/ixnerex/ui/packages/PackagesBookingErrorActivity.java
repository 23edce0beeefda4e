/*
 * Shows the booking error screen for packages, passing only the current configuration through
 * start to PackagesBookingErrorFragment.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class PackagesBookingErrorActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent extras = new Intent(context, PackagesBookingErrorActivity.class);
		extras.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(extras);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PackagesBookingErrorFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns null instead of a product type list, unlike the other package activities.
		return null;
	}
	
}
