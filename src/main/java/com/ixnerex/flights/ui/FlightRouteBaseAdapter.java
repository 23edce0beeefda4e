/*
 * Narrows the holder-based array adapter to IRoute items and adds setShowRadioButton, so callers
 * can toggle row radio buttons without knowing the concrete adapter or its holder type.
 */
package com.ixnerex.flights.ui;

import android.content.Context;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.flights.api.domain.IRoute;

import java.util.List;

public abstract class FlightRouteBaseAdapter<T> extends BaseHolderArrayAdapter<IRoute, T> {

    protected FlightRouteBaseAdapter(Context context, int resource, List<IRoute> objects) {
        super(context, resource, objects);
    }

    public abstract void setShowRadioButton(boolean showRadioButton);

}
