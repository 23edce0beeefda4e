package com.ixnerex.commons.android.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view shown above (header) or below (footer) the items of a {@link RecyclerViewAdapter}. It
 * stands for no item: its view is only inflated.
 */
public abstract class HeaderRecyclerViewType extends RecyclerViewType<Object, RecyclerView.ViewHolder> {

	@Override
	protected Class<Object> getItemClass() {
		return null;
	}

	@Override
	public Boolean matchViewType(Object item) {
		return false;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		return new RecyclerView.ViewHolder(view) {};
	}

	@Override
	public void fillHolderFromItem(Object item, RecyclerView.ViewHolder holder) {
		// The header view is complete once inflated.
	}

	@Override
	protected Boolean isClickable() {
		return false;
	}
}
