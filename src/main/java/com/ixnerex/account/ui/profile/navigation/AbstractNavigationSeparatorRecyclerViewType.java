/*
 * Renders Separator entries as a fixed divider row. The layout holds everything, so the holder
 * keeps no view references. Subclasses only supply the owning recycler fragment.
 */
package com.ixnerex.account.ui.profile.navigation;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.account.R;
import com.ixnerex.commons.android.recycler.RecyclerViewType;

public abstract class AbstractNavigationSeparatorRecyclerViewType extends RecyclerViewType<Separator, AbstractNavigationSeparatorRecyclerViewType.SeparatorViewHolder> {

    public static class SeparatorViewHolder extends RecyclerView.ViewHolder {

		public SeparatorViewHolder(View itemView) {
			super(itemView);
		}
	}

    @Override
    protected Class<Separator> getItemClass() {
        return Separator.class;
    }

    @Override
	protected Integer getLayoutResourceId() {
		return R.layout.acc_navigation_account_separator;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View convertView) {
		return new SeparatorViewHolder(convertView);
	}

	/**
	 * A separator has no per-item content, so binding does nothing.
	 */
	@Override
	public void fillHolderFromItem(Separator item, SeparatorViewHolder holder) {
	}
}
