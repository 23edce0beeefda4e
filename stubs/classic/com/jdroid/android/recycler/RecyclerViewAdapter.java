// Stand-in for jdroid-android's RecyclerViewAdapter, not the real library: jdroid-android is not served.
// It is the app's own recycler view adapter.
package com.jdroid.android.recycler;

import java.util.List;

public class RecyclerViewAdapter extends com.ixnerex.commons.android.recycler.RecyclerViewAdapter {

	public RecyclerViewAdapter(com.ixnerex.commons.android.recycler.RecyclerViewType recyclerViewType) {
		super(recyclerViewType);
	}

	public RecyclerViewAdapter(com.ixnerex.commons.android.recycler.RecyclerViewType recyclerViewType, List<?> items) {
		super(recyclerViewType, items);
	}

	public RecyclerViewAdapter(List<? extends com.ixnerex.commons.android.recycler.RecyclerViewType> recyclerViewTypes) {
		super(recyclerViewTypes);
	}

	public RecyclerViewAdapter(List<? extends com.ixnerex.commons.android.recycler.RecyclerViewType> recyclerViewTypes, List<?> items) {
		super(recyclerViewTypes, items);
	}
}
