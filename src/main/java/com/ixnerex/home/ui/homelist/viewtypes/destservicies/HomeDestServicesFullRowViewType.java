/*
 * Pins the destination-services offer cell to the FULLROW box size. The layout, binding and
 * description all come from the shared destination-services view type.
 */
package com.ixnerex.home.ui.homelist.viewtypes.destservicies;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;

public class HomeDestServicesFullRowViewType extends HomeDestServicesViewType {

    public HomeDestServicesFullRowViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        super(abstractRecyclerFragment);
    }

    @Override
    protected BoxType getBoxType() {
        // FULLROW is the only size for which the holder lets the title wrap to 3 lines.
        return HomeRecyclerViewType.BoxType.FULLROW;
    }
}
