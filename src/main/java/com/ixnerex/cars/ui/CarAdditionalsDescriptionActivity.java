/*
 * Opens a screen that hosts CarAdditionalsDescriptionFragment and passes the list of car
 * additionals as an extra under the fragment's own key. The cast to Serializable requires the
 * caller's list to be a serializable implementation, or a ClassCastException is thrown; the screen
 * reports null for related product types.
 */
package com.ixnerex.cars.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.io.Serializable;
import java.util.List;

public class CarAdditionalsDescriptionActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, List<CarAdditional> carAdditionals) {
		Intent intent = new Intent(context, CarAdditionalsDescriptionActivity.class);
		intent.putExtra(CarAdditionalsDescriptionFragment.ADDITIONALS_EXTRA, (Serializable)carAdditionals);
		context.startActivity(intent);
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CarAdditionalsDescriptionFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
	    return null;
	}

}
