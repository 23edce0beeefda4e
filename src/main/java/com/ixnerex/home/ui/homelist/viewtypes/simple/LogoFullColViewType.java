/*
 * Logo offer view type for FULLCOL boxes: it only picks the box type and the wide logo layout,
 * while item classes, binding and content descriptions all come from LogoOfferViewType.
 */
package com.ixnerex.home.ui.homelist.viewtypes.simple;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.home.R;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;

public class LogoFullColViewType extends LogoOfferViewType {

    public LogoFullColViewType(AbstractRecyclerFragment fragment) {
        super(fragment);
    }

    @Override
    protected HomeRecyclerViewType.BoxType getBoxType() {
        return HomeRecyclerViewType.BoxType.FULLCOL;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.hom_itemoffer_logo_wide;
    }
}
