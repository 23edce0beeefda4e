/*
 * Opens the detail map for a single POI. start stores it under the selectedPoi extra, the hosted
 * fragment is DestinationServiceDetailPoiMapFragment, and the coordinates reported to the base
 * activity come from the POI's geo location.
 */
package com.ixnerex.ticketstours.ui.map;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.ticketstours.domain.DestinationServicePoi;

public class DestinationServiceDetailPoiMapActivity extends AbstractDestinationServiceDetailMapActivity {

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return DestinationServiceDetailPoiMapFragment.class;
    }

    public static void start(Context context, DestinationServicePoi poi) {
        Intent intent = new Intent(context, DestinationServiceDetailPoiMapActivity.class);
        // The extra name is the literal selectedPoi, which getPoi must match exactly.
        intent.putExtra("selectedPoi", poi);

        context.startActivity(intent);
    }

    private DestinationServicePoi getPoi() {
        // Relies on the activity having been launched through start, since otherwise the cast
        // receives no POI.
        return (DestinationServicePoi) getExtra("selectedPoi");
    }

    @Override
    protected double getLongitude() {
        return getPoi().getGeoLocation().getLongitude();
    }

    @Override
    protected double getLatitude() {
        return getPoi().getGeoLocation().getLatitude();
    }
}
