/*
 * Pins the disabled placeholder cell to the FULLROW box size. Everything else comes from the
 * shared disabled view type.
 */
package com.ixnerex.home.ui.homelist.viewtypes.disabled;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;

public class DisabledFullRowViewType extends DisabledRecyclerViewType {

    public DisabledFullRowViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        super(abstractRecyclerFragment);
    }

    @Override
    protected BoxType getBoxType() {
        return HomeRecyclerViewType.BoxType.FULLROW;
    }
}
