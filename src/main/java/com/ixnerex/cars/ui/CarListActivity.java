/*
 * Hosts the car results list. The static helpers build the launch Intent that carries the
 * configuration and the search. onCreate hands those extras to a CarListFragment as its arguments,
 * and the fragment calls back into onCarSelected to open the details screen. On back, the activity
 * reports a flagged RESULT_OK to any caller that started it for a result. On screens under seven
 * inches it re-centres the location re-search dialog whenever the root view's height changes.
 */
package com.ixnerex.cars.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.commons.ui.research.CarReSearchLocationDialogFragment;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class CarListActivity extends DespegarAbstractFragmentActivity {
	
	/**
	 * Extra key set to true in the Intent returned on back, so a caller can tell that the list was
	 * left with the back button.
	 */
	public static final String CAR_LIST_ACTIVITY_BACK = "carListActivityBack";
	public static final int CAR_LIST_ACTIVITY_REQUEST_CODE = 1;
	
	/**
	 * Read from the launch extras in onCreate and passed on to the details screen when a car is
	 * selected.
	 */
	private CurrentConfiguration currentConfiguration;
	
	public static void start(Context context, CurrentConfiguration currentConfiguration, CarSearch carSearch) {
		Intent intent = getStartIntent(context, currentConfiguration, carSearch);
		context.startActivity(intent);
	}
	
	/**
	 * The Intent is built from the fragment's host activity but started through the fragment, so
	 * the result arrives in that fragment's onActivityResult.
	 */
	public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, CarSearch carSearch, int requestCode) {
		Intent intent = getStartIntent(fragment.getActivity(), currentConfiguration, carSearch);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * These extra keys must match the ones CarListFragment reads with getArgument, because
	 * onCreate passes the Intent extras straight through as the fragment's arguments.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, CarSearch carSearch) {
		Intent intent = new Intent(context, CarListActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(CarListFragment.CAR_SEARCH_EXTRA, carSearch);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.car_list_activity);
		
		currentConfiguration = getExtra("currentConfiguration");
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the existing one, and adding again would place a second list in the container.
		if (savedInstanceState == null) {
			Fragment carListFragment = instanceFragment(CarListFragment.class, getIntent().getExtras());
			this.addFragment(carListFragment, R.id.carListContainer, false);
		}
		
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
		}
		
		setTitle(getString(R.string.cars));
	}
	
	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra(CAR_LIST_ACTIVITY_BACK, true);
		// The result has to be set before super.onBackPressed finishes the activity, or the caller
		// would not get the back flag.
		setResult(Activity.RESULT_OK, returnIntent);
		
		super.onBackPressed();
	}
	
	public void onCarSelected(CarCategoryGroup category, CarSearch carSearch) {
		CarDetailsActivity.start(this, currentConfiguration, category, carSearch);
	}
	
	@Override
	protected boolean isNotifyRootViewHeightChanged() {
		return ScreenUtils.isLessThan7Inches();
	}

	@Override
	protected void onRootViewHeightChanged(final int height) {
		// Finds the location re-search dialog by a tag equal to its simple class name; nothing
		// changes when it is not shown or its Dialog is not created yet.
		DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(CarReSearchLocationDialogFragment.class.getSimpleName());
		if (fragment != null && fragment.getDialog() != null) {
			WindowManager.LayoutParams params = fragment.getDialog().getWindow().getAttributes();
			params.gravity = Gravity.CENTER;
			params.y = 0;
			fragment.getDialog().getWindow().setAttributes(params);
		}
	}

	@Override
	protected int getRootViewId() {
		return R.id.carListContainer;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return CarAppModule.PRODUCTS_CARS;
	}
}
