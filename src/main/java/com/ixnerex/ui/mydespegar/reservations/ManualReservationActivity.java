/*
 * Hosts ManualReservationFragment in a fragment container. Its start helper puts the current
 * configuration in the intent under "currentConfiguration", the same key the fragment reads back.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class ManualReservationActivity extends DespegarFragmentContainerActivity {

    /**
     * Only the configuration is passed; the fragment collects the transaction id and email from
     * the user.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, ManualReservationActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        context.startActivity(intent);
    }
    
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return ManualReservationFragment.class;
	}
	
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }
    
}
