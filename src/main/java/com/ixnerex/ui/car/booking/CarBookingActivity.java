/*
 * Activity for a car booking. start puts the configuration, search, chosen category item, search
 * hash and version into the intent. The base booking activity uses getFragmentClass to host
 * BookingCarFragment, and this class only sets the title and the product types.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.domain.car.CarCategorySubItem;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.gm.despegar.R;

import java.util.List;

public class CarBookingActivity extends AbstractBookingActivity {

	public static void start(Context context, CurrentConfiguration currentConfig, CarSearch carSearch, 
			CarCategorySubItem carCategorySubItem, int searchHash, int searchVersion) {
		Intent intent = new Intent(context, CarBookingActivity.class);
		// The extras are stored under these string keys, so the code that reads them must use the
		// same keys.
		intent.putExtra("currentConfiguration", currentConfig);
		intent.putExtra("carSearchExtra", carSearch);
		intent.putExtra("carCategorySubItem", carCategorySubItem);
		intent.putExtra("carSearchHash", searchHash);
		intent.putExtra("carSearchVersion", searchVersion);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.cars));
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// Tells the base booking activity which fragment class to host for a car booking.
		return BookingCarFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_CAR;
	}
}
