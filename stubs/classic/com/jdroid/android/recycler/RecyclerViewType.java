// Stand-in for jdroid-android's RecyclerViewType, not the real library: jdroid-android is not served.
// It is the app's own recycler view type.
package com.jdroid.android.recycler;

import android.support.v7.widget.RecyclerView;

public abstract class RecyclerViewType<ITEM, VIEWHOLDER extends RecyclerView.ViewHolder>
		extends com.ixnerex.commons.android.recycler.RecyclerViewType<ITEM, VIEWHOLDER> {
}
