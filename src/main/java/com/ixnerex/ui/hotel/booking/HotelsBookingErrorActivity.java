/*
 * Hosts HotelsBookingErrorFragment to show a hotel booking error, and the static start method
 * launches it with the current configuration.
 */
package com.ixnerex.ui.hotel.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class HotelsBookingErrorActivity extends DespegarFragmentContainerActivity {

	/**
	 * Puts the configuration in the intent under the key currentConfiguration and starts the
	 * activity from the given context.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, HotelsBookingErrorActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HotelsBookingErrorFragment.class;
	}

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }
}
