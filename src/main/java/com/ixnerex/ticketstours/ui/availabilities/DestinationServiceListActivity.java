/*
 * Hosts the tickets and tours availability list. Static helpers build an intent that carries the
 * search under "citySearchExtra" and a "secondView" flag. The intent is launched plainly, with
 * replacement flags, or for a result from a fragment. On first creation the activity puts a
 * DestinationServiceListTabsFragment built from those extras into the list container. Selection
 * callbacks open the detail or point-of-interest screens, and root-view height changes recentre an
 * open research dialog.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.detail.DestinationServiceDetailsActivity;
import com.ixnerex.ticketstours.ui.detail.DestinationServiceDetailsPoiActivity;
import com.ixnerex.ticketstours.ui.research.ReSearchDestinationBaseDialogFragment;
import com.ixnerex.ticketstours.uri.DestinationServiceAvailabilityOrDetailUriHandler;

import java.util.List;

public class DestinationServiceListActivity extends DespegarAbstractFragmentActivity {

	/**
	 * Public request code that callers may pass to startForResult when they expect an updated
	 * search back.
	 */
	public static final int	DESTINATION_SERVICE_SEARCH_UPDATE_REQUEST_CODE = 1;

	public static void start(Context context, DestinationServiceSearch destinationServiceSearch) {
		start(context, destinationServiceSearch, 0);
	}

	public static void startWithClearTop(Context context, DestinationServiceSearch destinationServiceSearch) {
		start(context, destinationServiceSearch, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	public static void start(Context context, DestinationServiceSearch destinationServiceSearch, int intenFlags) {
		Intent intent = getStartIntent(context, destinationServiceSearch);
		// A flags value of 0 leaves the intent untouched. Any other value replaces the flags
		// through setFlags rather than adding to them, so startWithClearTop launches with exactly
		// FLAG_ACTIVITY_CLEAR_TOP.
		if (intenFlags != 0) {
			intent.setFlags(intenFlags);
		}
		context.startActivity(intent);
	}
	
	public static void startForResult(Fragment fragment, DestinationServiceSearch destinationServiceSearch, int requestCode){
		startForResult(fragment, destinationServiceSearch, requestCode, false);
	}
	
	/**
	 * The result goes to this fragment's onActivityResult. The fragment must be attached, because
	 * its activity is the context for the intent.
	 */
	public static void startForResult(Fragment fragment, DestinationServiceSearch destinationServiceSearch, int requestCode, boolean secondView){
		Intent intent = getStartIntent(fragment.getActivity(), destinationServiceSearch, secondView);
		fragment.startActivityForResult(intent, requestCode);
	}
	

	public static Intent getStartIntent(Context context, DestinationServiceSearch destinationServiceSearch) {
		return getStartIntent(context, destinationServiceSearch, false);
	}
	
	public static Intent getStartIntent(Context context, DestinationServiceSearch destinationServiceSearch, boolean secondView) {
		Intent intent = new Intent(context, DestinationServiceListActivity.class);
		intent.putExtra("citySearchExtra", destinationServiceSearch);
		// The two-argument overload always passes false here. The tabs fragment later receives
		// this same extras bundle.
		intent.putExtra("secondView", secondView);
		return intent;
	}

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);
		setContentView(R.layout.tkt_list_activity);
		// Only on a fresh start. After recreation the fragment manager restores the tabs fragment
		// itself, and adding another would stack a second copy in the container.
		if (savedInstanceState == null) {
			Fragment fragment = instanceFragment(DestinationServiceListTabsFragment.class, getIntent().getExtras());
			addFragment(fragment, R.id.destinationServiceListContainer, false);
		}
	}

	public void onDestinationServiceSelected(DestinationServiceSearch destinationServiceSearch, Integer selectedPosition, String tabName) {
		DestinationServiceDetailsActivity.start(this, destinationServiceSearch, selectedPosition, tabName);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
	}

	@Override
	protected boolean isNotifyRootViewHeightChanged() {
		// The root-view height callback is requested only on screens smaller than 7 inches.
		return ScreenUtils.isLessThan7Inches();
	}

	@Override
	protected int getRootViewId() {
		return R.id.destinationServiceListContainer;
	}

	@Override
	protected void onRootViewHeightChanged(int height) {
		// The dialog is found by its class's simple name, so it must have been shown with that
		// tag. If it is absent or has no Dialog yet, nothing changes.
		DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(
			ReSearchDestinationBaseDialogFragment.class.getSimpleName());

		if (dialog != null && dialog.getDialog() != null) {
			WindowManager.LayoutParams params = dialog.getDialog().getWindow().getAttributes();
			params.gravity = Gravity.CENTER;
			// Setting y to 0 with CENTER gravity drops any vertical offset, so the dialog sits in
			// the middle of the resized window.
			params.y = 0;
			dialog.getDialog().getWindow().setAttributes(params);
		}
	}

	@Override
	public Long getLocationFrequency() {
		return LocalizationManager.DEFAULT_FREQUENCY;
	}

	public void onDestinationServicePoiSelected(DestinationServiceSearch destinationServiceSearch) {
		DestinationServiceDetailsPoiActivity.start(this, destinationServiceSearch);
	}

	@Override
	public UriHandler createUriHandler() {
		return new DestinationServiceAvailabilityOrDetailUriHandler();
	}
}
