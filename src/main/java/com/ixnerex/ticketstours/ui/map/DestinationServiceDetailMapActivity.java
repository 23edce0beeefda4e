/*
 * Opens the detail map for a single destination service. start packs the service into the intent,
 * and the hosted fragment is DestinationServiceDetailMapFragment. The latitude and longitude that
 * the base activity asks for are read back from that same extra.
 */
package com.ixnerex.ticketstours.ui.map;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.ticketstours.domain.DestinationService;

public class DestinationServiceDetailMapActivity extends AbstractDestinationServiceDetailMapActivity {

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return DestinationServiceDetailMapFragment.class;
    }

    public static void start(Context context, DestinationService destinationService) {
        Intent intent = new Intent(context, DestinationServiceDetailMapActivity.class);
        // Uses the fragment's DESTINATION_SERVICE_SELECTED constant as the extra name, the same
        // key the fragment reads through getArgument.
        intent.putExtra(DestinationServiceDetailMapFragment.DESTINATION_SERVICE_SELECTED, destinationService);

        context.startActivity(intent);
    }

    private DestinationService getDestinationService() {
        // Read again on each call; this relies on the activity having been launched through start,
        // since otherwise the extra is absent.
        return (DestinationService) getExtra(DestinationServiceDetailMapFragment.DESTINATION_SERVICE_SELECTED);
    }

    @Override
    protected double getLongitude() {
        return getDestinationService().getDestinationLocation().getLongitude();
    }

    @Override
    protected double getLatitude() {
        return getDestinationService().getDestinationLocation().getLatitude();
    }
}
