package com.ixnerex.commons.android.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view shown below the items of a {@link RecyclerViewAdapter} (see setFooter). It stands for no
 * item of the list: a tap, when {@link #isClickable()}, selects the footer's own {@link FooterItem}.
 */
public abstract class FooterRecyclerViewType extends RecyclerViewType<FooterRecyclerViewType.FooterItem, RecyclerView.ViewHolder> {

	/**
	 * The item of a footer.
	 */
	public static class FooterItem {
	}

	private final FooterItem footerItem = new FooterItem();

	@Override
	protected Class<FooterItem> getItemClass() {
		return FooterItem.class;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		return new RecyclerView.ViewHolder(view) {};
	}

	@Override
	public void fillHolderFromItem(FooterItem item, RecyclerView.ViewHolder holder) {
		// The footer view is complete once inflated.
	}

	@Override
	protected Boolean isClickable() {
		return false;
	}

	@Override
	public void onClick(View view) {
		onItemSelected(footerItem, view);
	}
}
