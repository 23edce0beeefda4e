/*
 * Hosts the insurance availability screen. getStartIntent puts the InsuranceSearch under the
 * fragment's INSURANCE_SEARCH key. innerOnCreate then passes all intent extras as arguments to a
 * new InsuranceAvailabilityFragment placed in insAvailabilityContainer. The same container id is
 * reported as the root view, and the activity supplies an insurance URI handler and the insurance
 * product types.
 */
package com.ixnerex.insurance.ui.availabilities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.uri.InsuranceUriHandler;

import java.util.List;

public class InsuranceAvailabilityActivity extends DespegarAbstractFragmentActivity {

    /**
     * CLEAR_TOP closes any activities above an existing instance of this screen in the task, so
     * that instance comes back to the top.
     */
    public static void startWithClearTop(Context context, InsuranceSearch insuranceSearch) {
        start(context, insuranceSearch, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void start(Context context, InsuranceSearch insuranceSearch, int intentFlags) {
        Intent intent = getStartIntent(context, insuranceSearch);
        // A value of 0 leaves the intent's flags as they are; any other value replaces them
        // instead of adding to them.
        if(intentFlags != 0) {
            intent.setFlags(intentFlags);
        }
        context.startActivity(intent);
    }

    public static Intent getStartIntent(Context context, InsuranceSearch insuranceSearch) {
        Intent intent = new Intent(context, InsuranceAvailabilityActivity.class);
        intent.putExtra(InsuranceAvailabilityFragment.INSURANCE_SEARCH, insuranceSearch);
        return intent;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {		
		super.innerOnCreate(savedInstanceState);

		setContentView(R.layout.ins_availability_activity);

		// Runs only on first creation. After recreation the fragment manager restores the existing
		// fragment, and adding another would stack a second copy.
		if (savedInstanceState == null) {
			Fragment insuranceAvailabilityFragment = instanceFragment(InsuranceAvailabilityFragment.class, getIntent().getExtras());
			addFragment(insuranceAvailabilityFragment, R.id.insAvailabilityContainer, false);
		}
		setTitle(getString(R.string.insInsurance));
	}
	
	@Override
	protected int getRootViewId() {
		return R.id.insAvailabilityContainer;
	}

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return InsuranceAppModule.PRODUCTS_INSURANCES;
    }

    @Override
    public UriHandler createUriHandler() {
        return new InsuranceUriHandler();
    }
    
    @Override
    public Boolean isNewUrlHandlingEnabled() {
    	return true;
    }
}
