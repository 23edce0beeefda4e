/*
 * Screen that hosts HotelCancelReservationFragment. Its start method puts the configuration and
 * the hotel reservation into the intent extras, using the key the fragment's HOTEL_RESERVATION
 * constant names.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;

import java.util.List;

public class HotelCancelReservationActivity extends DespegarFragmentContainerActivity {

    /**
     * Builds the intent with both extras and starts the activity from the given context.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, HotelReservation hotelReservation) {
        Intent intent = new Intent(context, HotelCancelReservationActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(HotelCancelReservationFragment.HOTEL_RESERVATION, hotelReservation);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelCancelReservationFragment.class;
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Groups this screen with the product types listed in PRODUCTS_MYDESPEGAR.
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

}
