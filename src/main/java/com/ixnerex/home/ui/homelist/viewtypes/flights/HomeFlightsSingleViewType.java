/*
 * Flight route offer view type drawn in the SINGLE box; layout, item class and binding are
 * inherited from HomeFlightsViewType, only the box type differs.
 */
package com.ixnerex.home.ui.homelist.viewtypes.flights;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;

public class HomeFlightsSingleViewType extends HomeFlightsViewType {

    public HomeFlightsSingleViewType(AbstractRecyclerFragment fragment) {
        super(fragment);
    }

    @Override
    protected HomeRecyclerViewType.BoxType getBoxType() {
        return HomeRecyclerViewType.BoxType.SINGLE;
    }
}
