/*
 * Pins the destination-services offer cell to the SINGLE box size. The layout, binding and
 * description all come from the shared destination-services view type.
 */
package com.ixnerex.home.ui.homelist.viewtypes.destservicies;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;

public class HomeDestServicesSingleViewType extends HomeDestServicesViewType {

    public HomeDestServicesSingleViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        super(abstractRecyclerFragment);
    }

    @Override
    protected BoxType getBoxType() {
        // SINGLE lets the title take one line only, because the holder allows 3 lines just for
        // FULLROW.
        return HomeRecyclerViewType.BoxType.SINGLE;
    }
}
