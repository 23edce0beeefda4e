/*
 * Opens the insurance booking screen, an activity that hosts InsuranceBookingFragment and reports
 * the insurance product types as related. start packs the search and the checkout data into the
 * launching intent.
 */
package com.ixnerex.insurance.ui.booking;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutData;

import java.util.List;

public class InsuranceBookingActivity extends AbstractBookingActivity {

    public static void start(Fragment fragment, InsuranceSearch insuranceSearch, InsuranceCheckoutData insuranceCheckoutData) {
        // The intent is built from the fragment's activity, so start needs the fragment to be
        // attached. Changing an extra key here also means changing wherever the booking screen
        // reads it.
        Intent intent = new Intent(fragment.getActivity(), InsuranceBookingActivity.class);
        intent.putExtra("insuranceSearch", insuranceSearch);
        intent.putExtra("insuranceData", insuranceCheckoutData);
        fragment.startActivity(intent);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return InsuranceAppModule.PRODUCTS_INSURANCES;
    }

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return InsuranceBookingFragment.class;
	}
}
