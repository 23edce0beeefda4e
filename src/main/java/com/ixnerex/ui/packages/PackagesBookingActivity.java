/*
 * Opens the booking form for a chosen package so the user can enter their data. start writes the
 * configuration, the search, the night group and the package detail into the intent under fixed
 * string keys. The booking fragment named by getFragmentClass is expected to read those same keys.
 * The activity is started without a result.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesByNightGroup;
import com.ixnerex.domain.packages.PackagesDetail;
import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.gm.despegar.R;

import java.util.List;

/**
 * Actividad de Booking. Esta actividad muestra el componente de datos de booking, para que el usuario ingrese sus
 * datos.
 * 
 */
public class PackagesBookingActivity extends AbstractBookingActivity {

    /**
     * The key strings, including the spelling "packgesDetailExtra", must match exactly what the
     * reading side looks up. The same key is also used by PackagesBookingPaymentActivity.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, PackagesByNightGroup packagesByNightGroup, PackagesDetail packagesDetail) {
        Intent extras = new Intent(context, PackagesBookingActivity.class);
        
        extras.putExtra("currentConfiguration", currentConfiguration);
        extras.putExtra("packageSearchExtra", packageSearch);
        extras.putExtra("packgesDetailExtra", packagesDetail);
        extras.putExtra("groupedByNightExtra", packagesByNightGroup);
        
        // Plain startActivity, so nothing is returned to the caller.
        context.startActivity(extras);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.completePurchase);
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // The base booking activity creates and shows this fragment.
        return PackagesBookingFragment.class;
    }

    @Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_PACKAGE;
	}

}
