/*
 * Hotel and closed package offer view type drawn in the FULLROW box, the one box where
 * HotelsViewHolder allows three title lines.
 */
package com.ixnerex.home.ui.homelist.viewtypes.hotels;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;

public class HomeHotelsFullRowViewType extends HomeHotelsViewType {

    public HomeHotelsFullRowViewType(AbstractRecyclerFragment fragment) {
        super(fragment);
    }

    @Override
    protected HomeRecyclerViewType.BoxType getBoxType() {
        return HomeRecyclerViewType.BoxType.FULLROW;
    }
}
