/*
 * Screen for starting a car search: it hosts CarSearchFragment in the fragment container and hands
 * it the launching intent's extras as arguments. When the intent also has a non-blank car rental
 * landing description, a CarRentalHeaderFragment for it is added to a second container. URI
 * handling goes to CarSearchUriHandler.
 */
package com.ixnerex.cars.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.uri.CarSearchUriHandler;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;

import java.util.List;

public class CarSearchActivity extends DespegarAbstractFragmentActivity {
	
	public static final String CAR_RENTAL_LANDING_DESCRIPTION = "CarRentalLandingDescription";

    public static void start(Context context) {
        context.startActivity(getStartIntent(context));
    }
    
    /**
     * The intent carries no extras, so a screen started this way shows no rental header.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, CarSearchActivity.class);
    }
    

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        String carRentalLandingDescription = (String) getExtra(CAR_RENTAL_LANDING_DESCRIPTION);
        // Fragments are added only on first creation; on recreation the fragment manager restores
        // the ones already added.
        if (savedInstanceState == null) {
        	CarSearchFragment carSearchFragment = new CarSearchFragment();
            // Passing all intent extras lets the search fragment read the same values the activity
            // was started with.
            carSearchFragment.setArguments(getIntent().getExtras());
            addFragment(carSearchFragment, R.id.fragmentContainer, false);
            setUpCarRentalHeaderIfNecessary(carRentalLandingDescription);
        }
        // The title is set on every creation, including recreation.
        setTitle(getString(R.string.cars));
    }
    
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return CarAppModule.PRODUCTS_CARS;
    }
    
    private void setUpCarRentalHeaderIfNecessary(String carRentalLandingDescription) {
    	// A missing or blank description adds no header fragment.
    	if (StringUtils.isNotBlank(carRentalLandingDescription)) {
    		CarRentalHeaderFragment carHeaderFragment = new CarRentalHeaderFragment();
    		Bundle bundle = new Bundle();
    		bundle.putString(CAR_RENTAL_LANDING_DESCRIPTION, carRentalLandingDescription);
    		carHeaderFragment.setArguments(bundle);
    		addFragment(carHeaderFragment, R.id.car_rental_fragment_container, false);
    	}
	}

	@Override
	public UriHandler createUriHandler() {
		return new CarSearchUriHandler();
	}

}
