/*
 * Shows the shared booking error screen for insurance: the container activity hosts
 * BookingErrorFragment and reports the insurance product types as related. start launches it from
 * any context and puts no extras in the intent, so the error fragment gets no arguments from this
 * launch.
 */
package com.ixnerex.insurance.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.BookingErrorFragment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.insurance.application.InsuranceAppModule;

import java.util.List;

public class InsuranceBookingErrorActivity extends DespegarFragmentContainerActivity {
   
	public static void start(Context context) {
        Intent intent = new Intent(context, InsuranceBookingErrorActivity.class);
        context.startActivity(intent);
    }
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return BookingErrorFragment.class;
	}
	
	 @Override
    public List<ProductType> getRelatedProductTypes() {
        return InsuranceAppModule.PRODUCTS_INSURANCES;
    }
}
