/*
 * Logo offer view type for SINGLE boxes using the single logo layout; item classes, holder
 * creation, binding and content descriptions are all inherited from LogoOfferViewType.
 */
package com.ixnerex.home.ui.homelist.viewtypes.simple;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.home.R;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;

public class LogoSingleViewType extends LogoOfferViewType {

    public LogoSingleViewType(AbstractRecyclerFragment fragment) {
        super(fragment);
    }

    @Override
    protected HomeRecyclerViewType.BoxType getBoxType() {
        return HomeRecyclerViewType.BoxType.SINGLE;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.hom_itemoffer_logo_single;
    }
}
