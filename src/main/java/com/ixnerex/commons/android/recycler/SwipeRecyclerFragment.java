package com.ixnerex.commons.android.recycler;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A recycler fragment whose layout has a pull-to-refresh container: the fragment listens to the
 * pull (its loading registers it). Subclasses refresh their content on {@link #onRefresh()}; by
 * default the refresh indicator is just hidden again.
 */
public abstract class SwipeRecyclerFragment extends AbstractRecyclerFragment implements SwipeRefreshLayout.OnRefreshListener {

	@Override
	public void onRefresh() {
		dismissLoading();
	}
}
