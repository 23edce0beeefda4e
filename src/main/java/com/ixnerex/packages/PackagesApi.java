/*
 * Entry point to the packages module: the static helpers look the module up by its module name,
 * and concrete subclasses supply the search intent and the price alert screen.
 */
package com.ixnerex.packages;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.ModuleApi;
import com.ixnerex.shopping.api.PriceAlertGridFragmentProvider;

public abstract class PackagesApi extends ModuleApi implements PriceAlertGridFragmentProvider {

	public static Boolean isAvailable() {
		return ModuleApi.isAvailable(BuildConfig.MODULE_NAME);
	}

	public static PackagesApi get() {
		// The cast throws ClassCastException if the module registered under this name is not a
		// PackagesApi.
		return (PackagesApi) ModuleApi.get(BuildConfig.MODULE_NAME);
	}
	
	public abstract Intent createPackagesSearchIntent(Context context); 
	
	public abstract void startPackagesCreatePriceAlertActivity(Fragment fragment);
	
}
