/*
 * Base for map screens opened with a search item. The static start helper packs the search, the
 * total availability count, the last known location and the filter facets into the caller's intent
 * under fixed keys, then launches it. Subclasses choose the intent's target and answer hotel
 * selections.
 */
package com.ixnerex.hotels.ui.map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.shopping.domain.filter.Facet;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractHotelMapActivity<T extends Serializable> extends DespegarFragmentContainerActivity implements HotelMapSelectionListener<T> {

    protected static void start(Context context, Serializable searchItem, Intent intent, int totalElements, Location lastLocation, List<Facet> filters) {
        intent.putExtra("hotelSearchExtra", searchItem);
        intent.putExtra("totalAvailabilityCountExtra", totalElements);
        intent.putExtra("lastLocationExtra", lastLocation);
        // The cast selects the Serializable overload of putExtra, so a list whose runtime class is
        // not serializable fails here with ClassCastException.
        intent.putExtra("facetsExtra", (Serializable) filters);
        context.startActivity(intent);
    }

    @Override
    public boolean areAllRelatedProductTypesRequired() {
        return true;
    }

}
