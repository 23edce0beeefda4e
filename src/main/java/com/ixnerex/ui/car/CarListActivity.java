/*
 * Hosts the car results list and, on 10-inch landscape screens, a details pane beside it.
 * getStartIntent computes the search's currencies and then stores the configuration and search in
 * the extras. onCreate hands those extras to a CarListFragment and ensures a
 * PromotionsLoaderFragment exists. The public callbacks onCarSelected and onCarsLoaded either swap
 * the details fragment in place or launch CarDetailsActivity, and they keep the no-car-selected
 * message in step.
 */
package com.ixnerex.ui.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.ui.research.ReSearchCarLocationDialogFragment;
import com.ixnerex.domain.car.CarCategoryItem;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.gm.despegar.R;

import java.util.List;

public class CarListActivity extends DespegarAbstractFragmentActivity {
	public static final int CAR_LIST_ACTIVITY_REQUEST_CODE = 1;
	/**
	 * Result extra set to true when the user leaves with back.
	 */
	public static final String CAR_LIST_ACTIVITY_BACK = "carListActivityBack";
	private CurrentConfiguration currentConfiguration;

	public static void start(Context context, CurrentConfiguration currentConfiguration, CarSearch carSearch) {
		Intent intent = getStartIntent(context, currentConfiguration, carSearch);
		context.startActivity(intent);
	}

	public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, CarSearch carSearch,
			int requestCode) {
		Intent intent = getStartIntent(fragment.getActivity(), currentConfiguration, carSearch);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, CarSearch carSearch) {
		// Runs before putExtra, so the search stored in the intent already carries the computed
		// currencies.
		carSearch.calculateCurrencies(currentConfiguration);
		Intent intent = new Intent(context, CarListActivity.class);
		// These keys match the ones changeCarDetailsFragment writes and CarDetailsFragment reads.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("carSearchExtra", carSearch);
		return intent;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_list_activity);
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		// On recreation the fragment manager restores the list fragment, so it is added only on
		// first creation to avoid a duplicate.
		if (savedInstanceState == null) {
			Fragment carListFragment = instanceFragment(CarListFragment.class, getIntent().getExtras());
			addFragment(carListFragment, R.id.carListContainer, false);
		}
		PromotionsLoaderFragment discountsLoaderFragment = getFragment(PromotionsLoaderFragment.class);
		// Looked up instead of keyed on savedInstanceState, so a restored loader is reused and
		// only one is ever added.
		if (discountsLoaderFragment == null) {
			discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
			addFragment(discountsLoaderFragment, 0, false);
		}
		setTitle(getString(R.string.cars));
	}

	/**
	 * Back always returns RESULT_OK with the flag set to true, so a caller that used
	 * startForResult can tell the user came back.
	 */
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra(CAR_LIST_ACTIVITY_BACK, true);
		setResult(RESULT_OK, returnIntent);
		super.onBackPressed();
	}

	public void onCarSelected(CarCategoryItem carCategoryItem, CarSearch carSearch, int searchHash, int searchVersion) {
		// On 10-inch landscape the details pane is replaced in place and the placeholder message
		// is hidden; on other screens a separate details activity starts.
		if (ScreenUtils.is10InchesLand()) {
			changeCarDetailsFragment(currentConfiguration, carCategoryItem, carSearch, searchHash, searchVersion);
			findView(R.id.textViewNoSelectedCar).setVisibility(View.GONE);
		} else {
			CarDetailsActivity.start(this, currentConfiguration, carCategoryItem, carSearch, searchHash, searchVersion);
		}
	}

	private void changeCarDetailsFragment(CurrentConfiguration currentConfiguration, CarCategoryItem carCategoryItem, CarSearch carSearch, int searchHash,
			int searchVersion) {
		Bundle argument = new Bundle();
		argument.putSerializable("currentConfiguration", currentConfiguration);
		argument.putSerializable(CarDetailsFragment.CATEGORY_ITEM_EXTRA, carCategoryItem);
		argument.putSerializable("carSearchExtra", carSearch);
		// Stored as int; CarDetailsFragment reads both back as Integer.
		argument.putInt("carSearchHash", searchHash);
		argument.putInt("carSearchVersion", searchVersion);
		Fragment carDetails = instanceFragment(CarDetailsFragment.class, argument);
		// Replace rather than add, so the details container holds only the latest selection.
		replaceFragment(carDetails, R.id.carDetailsContainer, false);
	}

    @Override
    protected boolean isNotifyRootViewHeightChanged() {
        // Height-change callbacks are requested only on screens smaller than 7 inches.
        return ScreenUtils.isLessThan7Inches();
    }

    @Override
    protected void onRootViewHeightChanged(int height) {
        // If the location re-search dialog is showing, it is re-centred with a zero vertical
        // offset whenever the root height changes.
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(ReSearchCarLocationDialogFragment.class.getSimpleName());

        if (fragment != null && fragment.getDialog() != null) {
            WindowManager.LayoutParams params = fragment.getDialog().getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.y = 0;
            fragment.getDialog().getWindow().setAttributes(params);
        }
    }

	public void restartDetailsFragment() {
		// The placeholder message reappears only if a details fragment was actually removed.
		boolean wasRemoved = removeFragment(CarDetailsFragment.class);
		if (wasRemoved) {
			findView(R.id.textViewNoSelectedCar).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getRootViewId() {
		return R.id.carListContainer;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_CAR;
	}

	public void onCarsLoaded(List<CarCategoryItem> filteredGroupedByCategory) {
		// Only on 10-inch landscape: the message shows when there are results and is hidden when
		// the list is empty, for example 0 categories sets it to GONE.
		if(ScreenUtils.is10InchesLand()){
			boolean showTextViewNoSelectedCarMessage = true;
			if(filteredGroupedByCategory.isEmpty()){
				showTextViewNoSelectedCarMessage = false;
			}
			findView(R.id.textViewNoSelectedCar).setVisibility(showTextViewNoSelectedCarMessage ? View.VISIBLE : View.GONE);
		}
	}
}
