/*
 * Hosts PackagesLandingUnbeatableFragment in a single container and hands it the launching
 * intent's extras as arguments. Static helpers build and start the launch intent. The activity
 * reports the packages product types, handles incoming links with PackagesListResultUriHandler,
 * and opens hotel details in CartHotelDetailActivity.
 */
package com.ixnerex.packages.ui.landing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.sail.domain.Form;
import com.ixnerex.packages.ui.PackagesShowHotelDetailListener;
import com.ixnerex.packages.ui.hotels.CartHotelDetailActivity;
import com.ixnerex.packages.uri.PackagesListResultUriHandler;

import java.util.List;

public class PackagesLandingUnbeatableActivity extends DespegarAbstractFragmentActivity implements PackagesShowHotelDetailListener {


	/**
	 * Starts with FLAG_ACTIVITY_CLEAR_TOP, so if an instance already exists in the task, the
	 * activities above it are finished.
	 */
	public static void startWithClearTop(Activity callerActivity, PackageSearch2 searchRQ) {
		start(callerActivity, Intent.FLAG_ACTIVITY_CLEAR_TOP );
	}

	private static void start(Context callerActivity, int flags) {
		Intent intent = getStartIntent(callerActivity);

		// Zero leaves the intent's flags untouched.
		if (flags != 0) {
			intent.setFlags(flags);
		}

		callerActivity.startActivity(intent);
	}

	public static Intent getStartIntent(Context callerActivity) {
		Intent intent = new Intent(callerActivity, PackagesLandingUnbeatableActivity.class);
		return intent;
	}

	@Override
	public void innerOnCreate(final Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);

		setContentView(R.layout.fragment_container_activity);
		
		// After recreation the fragment manager restores the fragment by itself, so adding it only
		// on first creation avoids a second copy.
		if (savedInstanceState == null) {
			PackagesLandingUnbeatableFragment fragment = instanceFragment(PackagesLandingUnbeatableFragment.class, getIntent().getExtras());
			this.addFragment(fragment, R.id.fragmentContainer, false);
		}
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return PackagesAppModule.PRODUCTS_PACKAGES;
	}
	
	@Override
	public UriHandler createUriHandler() {
		return new PackagesListResultUriHandler();
	}
	
	@Override
	public Boolean isNewUrlHandlingEnabled() {
		return true;
	}
	
	@Override
	public void onShowHotelDetail(Context context, Form hotelToDetail, PackageSearch2 packageSearch2) {
		CartHotelDetailActivity.start(context, hotelToDetail, packageSearch2);
	}
}
