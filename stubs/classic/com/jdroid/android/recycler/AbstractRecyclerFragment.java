// Stand-in for jdroid-android's AbstractRecyclerFragment, not the real library: jdroid-android is not served.
// It is the app's own recycler fragment, with this package's adapter.
package com.jdroid.android.recycler;

public abstract class AbstractRecyclerFragment extends com.ixnerex.commons.android.recycler.AbstractRecyclerFragment {

	@Override
	public RecyclerViewAdapter getAdapter() {
		return (RecyclerViewAdapter)super.getAdapter();
	}
}
