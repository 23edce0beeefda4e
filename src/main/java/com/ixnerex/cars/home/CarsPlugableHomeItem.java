/*
 * Home-screen entry for the car product, registered with its label, caption and icon. Selecting it
 * opens the car search screen, forwarding any extras it was given.
 */
package com.ixnerex.cars.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.cars.R;
import com.ixnerex.cars.ui.search.CarSearchActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.plugable.AbstractPlugableHomeItem;

public class CarsPlugableHomeItem extends AbstractPlugableHomeItem {
	
	public CarsPlugableHomeItem() {
		super(ProductType.CAR, R.string.cars, R.string.carCaption, R.drawable.car_selector);
	}
	
	@Override
	public boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
		Intent intent = CarSearchActivity.getStartIntent(context);
		// Extras are optional; when null, the search screen starts with only what getStartIntent
		// put in the intent.
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
		// Always reports the selection as handled once the activity is started.
		return true;
	}
	
}
