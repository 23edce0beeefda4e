/*
 * Opens the car search form. getStartIntent puts the configuration together with any caller extras
 * into the Intent. On first creation onCreate passes all of those extras to a CarSearchFragment.
 * When the CAR_RENTAL_LANDING_DESCRIPTION extra is not blank, it also adds a
 * CarRentalHeaderFragment that gets only that text.
 */
package com.ixnerex.cars.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class CarSearchActivity extends DespegarAbstractFragmentActivity {

	public static final String CAR_RENTAL_LANDING_DESCRIPTION = "CarRentalLandingDescription";
	
	/**
	 * The context must be an Activity, because it is cast before startActivity is called.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, Bundle bundle) {
		Intent intent = getStartIntent(context, currentConfiguration, bundle);
		((Activity) context).startActivity(intent);
	}
	
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, Bundle bundle) {
		Intent intent = new Intent(context, CarSearchActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// A null bundle is allowed, and then the Intent carries only the configuration.
		if (bundle != null){
			intent.putExtras(bundle);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container_activity);

		String carRentalLandingDescription = getExtra(CAR_RENTAL_LANDING_DESCRIPTION);
		
		// Both fragments are added only on first creation; after recreation the fragment manager
		// restores them.
		if (savedInstanceState == null) {
			CarSearchFragment carSearchFragment = new CarSearchFragment();
			carSearchFragment.setArguments(getIntent().getExtras());
			addFragment(carSearchFragment, R.id.fragmentContainer, false);
			
			setUpCarRentalHeaderIfNecessary(carRentalLandingDescription);
			
		}
		setTitle(getString(R.string.cars));
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return CarAppModule.PRODUCTS_CARS;
	}

	private void setUpCarRentalHeaderIfNecessary(String carRentalLandingDescription) {
		// A null or blank description adds no header fragment.
		if (StringUtils.isNotBlank(carRentalLandingDescription)){
			CarRentalHeaderFragment carHeaderFragment = new CarRentalHeaderFragment();
			Bundle bundle = new Bundle();
			bundle.putString(CAR_RENTAL_LANDING_DESCRIPTION, carRentalLandingDescription);
			carHeaderFragment.setArguments(bundle);
			addFragment(carHeaderFragment,R.id.car_rental_fragment_container, false);
		}
	}
}
