/*
 * Hosts SpecialRequestListFragment, which the container base class shows for it. start() packs the
 * configuration, transaction, cancellation flag and departure date into intent extras. It uses the
 * same keys that SpecialRequestListFragment passes to getArgument.
 */
package com.ixnerex.ui.mydespegar.reservations.specialrequests;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.Transaction;

import java.util.Date;
import java.util.List;

public class SpecialRequestListActivity extends DespegarFragmentContainerActivity {

    /**
     * Key shared with SpecialRequestListFragment, which reads the flag back as a Boolean argument.
     */
    public static final String IS_FLIGHT_RESERVATION_CANCELLED = "isFlightReservationCancelled";

    public static final String  DEPARTURE_DATE_EXTRA           = "departureDateExtra";

    public static void start(Context context, CurrentConfiguration currentConfiguration, Transaction transaction, Boolean isFlightReservationCancelled, Date depatureDate) {
        Intent intent = new Intent(context, SpecialRequestListActivity.class);
        // CLEAR_TOP clears activities above an existing list instance in the task instead of
        // stacking a second list screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // These literal keys must match the strings in SpecialRequestListFragment.onCreate;
        // renaming one side silently yields null arguments.
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("transaction", transaction);
        intent.putExtra(IS_FLIGHT_RESERVATION_CANCELLED, isFlightReservationCancelled);
        intent.putExtra(DEPARTURE_DATE_EXTRA, depatureDate);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return SpecialRequestListFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

}
