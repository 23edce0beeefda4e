package com.ixnerex.account.ui.reservations.detail.flights;

import android.support.v4.app.Fragment;

import com.ixnerex.account.ui.reservations.detail.hotels.HotelReservationDetailFragment;
import com.ixnerex.core.domain.ProductType;

/**
 * Picks the detail screen of a reservation by its product: hotels have their own, every other
 * product opens the flight detail.
 */
public class ReservationDetailFragmentHelper {

    public Class<? extends Fragment> findReservationDetailByProductType(ProductType productType) {
        return ProductType.HOTEL == productType ? HotelReservationDetailFragment.class : FlightReservationDetailFragment.class;
    }
}
