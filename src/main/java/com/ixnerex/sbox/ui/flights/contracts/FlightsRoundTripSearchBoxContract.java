/*
 * Round-trip search box contracts. Beyond the shared ones, the presenter takes a nullable return
 * date, the flight-plus-hotel choice and whether dates are searched; the view shows the return
 * date, hides or shows the hotel bundle, enables room distribution and opens the room distribution
 * screen.
 */
package com.ixnerex.sbox.ui.flights.contracts;

import android.support.annotation.Nullable;

import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.ui.flights.FlightsSearchboxContract;

import java.util.Date;

public interface FlightsRoundTripSearchBoxContract {

    interface Presenter extends FlightsSearchboxContract.Presenter {

        void changeReturnDate(@Nullable Date returnDate);

        void setFlightPlusHotelBundle(boolean isFlightToHotelProduct);

        void setDateSearch(boolean dateSearch);
    }

    interface View extends FlightsSearchboxContract.View<Presenter> {

        void showReturnDate(@Nullable Date date);

        void hideFlightPlusHotelBundle();

        void showFlightPlusHotelBundle(boolean isFlightToHotelProduct);

        void setRoomDistributionEnabled(boolean enabled);

        void startRoomDistributionActivity(Distribution distribution);
    }

}
