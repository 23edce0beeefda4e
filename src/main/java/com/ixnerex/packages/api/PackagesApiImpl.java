/*
 * Exposes packages screens to the rest of the app. It returns the price-alert grid fragment class
 * and a search-screen intent, and it starts the create-price-alert screen for a result on the
 * given fragment, passing 300.
 */
package com.ixnerex.packages.api;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.packages.PackagesApi;
import com.ixnerex.packages.ui.PackagesSearchActivity;
import com.ixnerex.packages.ui.pricealerts.PackagesCreatePriceAlertActivity;
import com.ixnerex.packages.ui.pricealerts.PackagesPriceAlertsGridFragment;

public class PackagesApiImpl extends PackagesApi {

	@Override
	public Class getPriceAlertGridFragment() {
		return PackagesPriceAlertsGridFragment.class;
	}

	@Override
	public void startPackagesCreatePriceAlertActivity(Fragment fragment) {
		PackagesCreatePriceAlertActivity.startForResult(fragment, 300);
	}

	@Override
	public Intent createPackagesSearchIntent(Context context) {
		return PackagesSearchActivity.getStartIntent(context);
	}
	
}
