/*
 * Defines the cars entry for the home screen with its product type, label and selector icon, and
 * starts the car search screen whenever the entry is selected, always returning true.
 */
package com.ixnerex.cars.home;

import android.content.Context;

import com.ixnerex.cars.R;
import com.ixnerex.cars.ui.search.CarSearchActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;

class CarsPlugableHomeProduct extends AbstractPlugableHomeProduct {
	
	CarsPlugableHomeProduct() {
		super(ProductType.CAR, R.string.cars, R.drawable.car_selector);
	}
	
	@Override
	public boolean onItemSelected(Context context) {
		CarSearchActivity.start(context);
		return true;
	}

}
