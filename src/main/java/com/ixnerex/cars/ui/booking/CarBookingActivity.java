/*
 * Starts the car checkout screen and tells the base booking activity which fragment to host and
 * which products it relates to. start packs the search and the chosen category and rate into the
 * Intent extras, and the hosted CarBookingFragment reads them back.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

/**
 * Checkout of a car rental. The extras become the arguments of CarBookingFragment, under the keys it
 * reads.
 */
public class CarBookingActivity extends AbstractBookingActivity {

	public static void start(Context context, CarSearch carSearch, CarCategoryGroup carCategoryGroup, CarCategorySubItem carCategorySubItem,
			boolean carIncludeSpecial, boolean carFilterSpecial, String carRateCode) {
		Intent intent = new Intent(context, CarBookingActivity.class);
		// This key is a string literal, unlike the other keys, which are constants of
		// CarBookingFragment; any reader must use the same spelling.
		intent.putExtra("carSearchExtra", carSearch);
		intent.putExtra(CarBookingFragment.CAR_CATEGORY_DESCRIPTION_EXTRA, carCategoryGroup);
		intent.putExtra(CarBookingFragment.CAR_CATEGORY_SUBITEM_EXTRA, carCategorySubItem);
		intent.putExtra(CarBookingFragment.CAR_INCLUDE_SPECIAL_EXTRA, carIncludeSpecial);
		intent.putExtra(CarBookingFragment.CAR_FILTER_SPECIAL_EXTRA, carFilterSpecial);
		// A null rate code is accepted by putExtra and arrives as null.
		intent.putExtra(CarBookingFragment.CAR_RATE_CODE_EXTRA, carRateCode);
		// Uses the caller's context; from a context that is not an Activity, Android requires
		// FLAG_ACTIVITY_NEW_TASK, which is not added here.
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// The base activity hosts this fragment, which is why the extras above are keyed with its
		// constants.
		return CarBookingFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Ties this checkout to the product types that CarAppModule declares for cars.
		return CarAppModule.PRODUCTS_CARS;
	}
}
