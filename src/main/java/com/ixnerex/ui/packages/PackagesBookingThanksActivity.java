/*
 * Shows the package booking confirmation through PackagesBookingThanksFragment. start packs the
 * configuration, search, detail, price calculator, night group and idCro into extras under fixed
 * keys. onCreate keeps only the configuration, which onBackPressed uses to open the home screen
 * instead of going back into the booking flow.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesByNightGroup;
import com.ixnerex.domain.packages.PackagesDetail;
import com.ixnerex.domain.packages.booking.PackagesBookingPriceCalculator;
import com.ixnerex.ui.home.HomeActivity;

import java.util.List;

public class PackagesBookingThanksActivity extends DespegarFragmentContainerActivity {
    private CurrentConfiguration currentConfiguration;

    public static void start(Context context, CurrentConfiguration currentConfiguration,
            PackageSearch2 packageSearch, PackagesDetail packagesDetail,
            PackagesBookingPriceCalculator priceCalculator, PackagesByNightGroup packagesByNightGroup, String idCro) {
        Intent intent = new Intent(context, PackagesBookingThanksActivity.class);
        // These keys must match what the hosted fragment reads. The detail uses
        // "packgesDetailExtra", the same key the payment fragment reads.
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("packageSearchExtra", packageSearch);
        intent.putExtra("packgesDetailExtra", packagesDetail);
        intent.putExtra("packgesPriceCalculatorExtra", priceCalculator);
        intent.putExtra("groupedByNightExtra", packagesByNightGroup);
        intent.putExtra("idCroExtra", idCro);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentConfiguration = (CurrentConfiguration) this.getExtra("currentConfiguration");
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PackagesBookingThanksFragment.class;
    }

    @Override
    public void onBackPressed() {
        // Back always starts HomeActivity; the default back handling is not invoked, so this
        // activity is not finished here.
        HomeActivity.start(this, this.currentConfiguration);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }

}
