/*
 * Fixes the box type to FULLCOL, so every section subclass accepts only 1-row-by-2-column spans
 * and stretches across the whole grid width.
 */
package com.ixnerex.home.ui.homelist.viewtypes;

import android.support.v7.widget.RecyclerView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;

public abstract class HomeSectionViewType<ITEM, VIEWHOLDER extends RecyclerView.ViewHolder> extends HomeRecyclerViewType<ITEM, VIEWHOLDER> {

    protected HomeSectionViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        super(abstractRecyclerFragment);
    }

    @Override
    protected BoxType getBoxType() {
		return BoxType.FULLCOL;
	}

}
