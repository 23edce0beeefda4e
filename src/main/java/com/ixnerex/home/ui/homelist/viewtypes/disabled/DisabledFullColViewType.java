/*
 * Pins the disabled placeholder cell to the FULLCOL box size. Everything else comes from the
 * shared disabled view type.
 */
package com.ixnerex.home.ui.homelist.viewtypes.disabled;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;

public class DisabledFullColViewType extends DisabledRecyclerViewType {

    public DisabledFullColViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        super(abstractRecyclerFragment);
    }

    @Override
    protected BoxType getBoxType() {
        return HomeRecyclerViewType.BoxType.FULLCOL;
    }
}
