/*
 * Hotel and closed package offer view type drawn in the SINGLE box, so titles stay on one line;
 * everything else is inherited from HomeHotelsViewType.
 */
package com.ixnerex.home.ui.homelist.viewtypes.hotels;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;

public class HomeHotelsSingleViewType extends HomeHotelsViewType {

    public HomeHotelsSingleViewType(AbstractRecyclerFragment fragment) {
        super(fragment);
    }

    @Override
    protected HomeRecyclerViewType.BoxType getBoxType() {
        return HomeRecyclerViewType.BoxType.SINGLE;
    }
}
