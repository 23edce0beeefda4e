/*
 * Screen for one car category's details, hosting CarDetailsFragment as its content. start packs
 * the configuration, the chosen category item, the search and two ints into the intent. onCreate
 * adds a PromotionsLoaderFragment for the current configuration unless one already exists, then
 * sets the cars title.
 */
package com.ixnerex.ui.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.car.CarCategoryItem;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.gm.despegar.R;

import java.util.List;

public class CarDetailsActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, CarCategoryItem car, CarSearch carSearch, int searchHash, int searchVersion) {
		Intent intent = new Intent(context, CarDetailsActivity.class);

		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("categoryItemExtra", car);
		intent.putExtra("carSearchExtra", carSearch);
		// The search hash and version travel as plain ints under their own keys, next to the
		// search extra.
		intent.putExtra("carSearchHash", searchHash);
		intent.putExtra("carSearchVersion", searchVersion);

		context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CurrentConfiguration currentConfiguration = getExtra("currentConfiguration");
        PromotionsLoaderFragment discountsLoaderFragment = getFragment(PromotionsLoaderFragment.class);
        // After an activity re-creation, the fragment manager restores the existing loader.
        // Looking it up first keeps a single instance instead of adding a second one.
        if(discountsLoaderFragment== null){
        	discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
        	addFragment(discountsLoaderFragment, 0, false);
        }
        
        setTitle(getString(R.string.cars));
    }

	@Override
    protected Class<? extends Fragment> getFragmentClass() {
	    return CarDetailsFragment.class;
    }

	@Override
    public List<ProductType> getRelatedProductTypes() {
	    // Ties the screen to the car product types that ProductType.PRODUCTS_CAR defines.
	    return ProductType.PRODUCTS_CAR;
    }
}
