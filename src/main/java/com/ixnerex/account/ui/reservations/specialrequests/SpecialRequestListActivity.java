/*
 * Screen that lists a flight reservation's special requests. It hosts a SpecialRequestListFragment
 * and is opened through start, whose extras carry everything that fragment reads in onCreate.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.reservations.fulldetail.flights.Passenger;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.Transaction;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;
import java.util.List;

public class SpecialRequestListActivity extends DespegarFragmentContainerActivity {

    public static final String    DEPARTURE_DATE_EXTRA                 = "departureDateExtra";
    public static final String    RESERVATION_PASSENGERS               = "reservationPassengers";
    public static final String    SPECIAL_REQUEST_OPTIONS              = "specialRequestOptions";
    public static final String    IS_FLIGHT_RESERVATION_CANCELLED    = "isFlightReservationCancelled";

    /**
     * Builds the intent with extras keyed by the constants above, plus the literal keys
     * transaction and currentConfiguration, which SpecialRequestListFragment reads back under the
     * same names.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, Transaction transaction, Boolean isFlightReservationCancelled, Date depatureDate,
            List<ISpecialRequest> specialRequestOptions, List<Passenger> passengers) {

        Intent intent = new Intent(context, SpecialRequestListActivity.class);
        // With CLEAR_TOP, any activities above an existing instance of this screen in the task are
        // closed before it is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("transaction", transaction);
        intent.putExtra(IS_FLIGHT_RESERVATION_CANCELLED, isFlightReservationCancelled);
        intent.putExtra(DEPARTURE_DATE_EXTRA, depatureDate);
        // Both lists travel as Object arrays, and the fragment loops over each array and casts
        // every element back. Both lists must therefore be non-null here, and their elements must
        // be usable as ISpecialRequest and ISpecialRequestPassenger respectively.
        intent.putExtra(SPECIAL_REQUEST_OPTIONS, specialRequestOptions.toArray());
        intent.putExtra(RESERVATION_PASSENGERS, passengers.toArray());
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return SpecialRequestListFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }
}
