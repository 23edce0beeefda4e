/*
 * Pins the destination-services offer cell to the FULLCOL box size. The inflating, binding and
 * description of the cell all come from the shared destination-services view type.
 */
package com.ixnerex.home.ui.homelist.viewtypes.destservicies;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;

public class HomeDestServicesFullColViewType extends HomeDestServicesViewType {

    public HomeDestServicesFullColViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        super(abstractRecyclerFragment);
    }

    @Override
    protected BoxType getBoxType() {
        // FULLCOL lets the title take one line only, because the holder allows 3 lines just for
        // FULLROW.
        return HomeRecyclerViewType.BoxType.FULLCOL;
    }
}
