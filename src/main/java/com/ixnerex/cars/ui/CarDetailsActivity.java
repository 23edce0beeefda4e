/*
 * Screen that hosts CarDetailsFragment for one car category group. start packs the configuration,
 * the category and the search into the intent under the same keys CarDetailsFragment reads through
 * getArgument. onCreate turns on promotion loading when that API is present and sets the cars
 * title.
 */
package com.ixnerex.cars.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class CarDetailsActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, CarCategoryGroup item, CarSearch carSearch) {
		Intent intent = new Intent(context, CarDetailsActivity.class);
		// These three keys must stay equal to the ones read in CarDetailsFragment.onCreate, or the
		// fragment will not find those values.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("categoryItemExtra", item);
		intent.putExtra("carSearchExtra", carSearch);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Promotions are optional, so every use is guarded by isAvailable.
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
		}
		setTitle(getString(R.string.cars));
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CarDetailsFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return CarAppModule.PRODUCTS_CARS;
	}
}
