// Stand-in for jdroid-android's SimpleRecyclerViewType, not the real library: jdroid-android is not served.
// A view type for one plain layout that stands for no item of the list's data.
package com.jdroid.android.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SimpleRecyclerViewType extends RecyclerViewType<Object, RecyclerView.ViewHolder> {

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
		// The layout is complete once inflated.
	}
}
