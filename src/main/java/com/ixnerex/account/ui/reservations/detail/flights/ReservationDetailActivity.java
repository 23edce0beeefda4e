/*
 * Hosts one reservation detail fragment, chosen by the product type in the start intent, and
 * serves as its ReservationDetailListener. start and getStartIntent put the configuration,
 * transaction id and product type into the extras under the fragment's keys. Refresh clicks are
 * passed back to the current fragment; errors need no handling here, and going back on error is
 * always requested.
 */
package com.ixnerex.account.ui.reservations.detail.flights;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class ReservationDetailActivity extends DespegarFragmentContainerActivity implements AbstractReservationDetailsFragment.ReservationDetailListener {

    /**
     * Maps a product type to the detail fragment class to host.
     */
    private ReservationDetailFragmentHelper reservationDetailFragmentHelper = new ReservationDetailFragmentHelper();

    public static void start(Context context, CurrentConfiguration currentConfiguration, String transactionId, ProductType productType) {
        context.startActivity(getStartIntent(context, currentConfiguration, transactionId, productType));
    }

    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, String transactionId, ProductType productType) {
        Intent intent = new Intent(context, ReservationDetailActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(AbstractReservationDetailsFragment.RESERVATION_TRANSACTION_ID, transactionId);
        intent.putExtra(AbstractReservationDetailsFragment.PRODUCT_TYPE_EXTRA, productType);
        return intent;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // Reads the product type from the intent extras, so the activity must be started with
        // extras such as those built by getStartIntent.
        ProductType productType = (ProductType) getIntent().getExtras().get(AbstractReservationDetailsFragment.PRODUCT_TYPE_EXTRA);
        return reservationDetailFragmentHelper.findReservationDetailByProductType(productType);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }

    @Override
    public void onReservationDetailError() {
       // Do nothing
    }

    @Override
    public void onRefreshReservationDetail() {
        ((AbstractReservationDetailsFragment) getFragment()).forceRefreshReservationDetail();
    }

    @Override
    public boolean shouldGoBackOnReservationDetailError(){
        return true;
    }
}
