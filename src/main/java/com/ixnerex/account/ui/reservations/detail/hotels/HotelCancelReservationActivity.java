/*
 * Screen that hosts the hotel cancellation fragment; callers open it through start, which puts the
 * configuration and the reservation into the launch intent.
 */
package com.ixnerex.account.ui.reservations.detail.hotels;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.HotelReservation;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class HotelCancelReservationActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, CurrentConfiguration currentConfiguration, HotelReservation hotelReservation) {
        Intent intent = new Intent(context, HotelCancelReservationActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);

        // This extra name matches the fragment's HOTEL_RESERVATION constant, the key the fragment
        // passes to getArgument to read the reservation back.
        intent.putExtra("hotelReservation", hotelReservation);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelCancelReservationFragment.class;
    }

    /**
     * Reports the shared account product list as this screen's related products.
     */
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }
}
