/*
 * Drives a SwipeRefreshLayout found in the fragment's view as the fragment's loading indicator.
 * onViewCreated must run before show or dismiss, because it stores the layout they use. The
 * fragment must implement SwipeRefreshLayout.OnRefreshListener, or the cast throws a
 * ClassCastException.
 */
package com.ixnerex.account.ui.commons;

import android.support.v4.widget.SwipeRefreshLayout;

import com.ixnerex.account.R;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.loading.FragmentLoading;

public class AccountSwipeRefreshLoading implements FragmentLoading{

    private SwipeRefreshLayout swipeRefreshLayout;
    private Integer holoBlueBright = android.R.color.holo_blue_bright;
    private Integer holoGreenLight = android.R.color.holo_green_light;
    private Integer holoOrangeLight = android.R.color.holo_orange_light;
    private Integer holoRedLight = android.R.color.holo_red_light;

    @Override
    public void onViewCreated(FragmentIf fragment) {
        swipeRefreshLayout = (SwipeRefreshLayout) fragment.findView(R.id.swipeRefreshLayout);
        // Used by pull-to-refresh fragments (SwipeRecyclerFragment), which listen to the pull themselves.
        swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) fragment);
    }

    @Override
    public void show(FragmentIf fragment) {
        // The color scheme is applied on every show, cycling through the four holo colors while
        // the spinner animates.
        swipeRefreshLayout.setColorSchemeResources(holoBlueBright, holoGreenLight, holoOrangeLight, holoRedLight);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void dismiss(FragmentIf fragment) {
        // Hides only the refresh spinner and leaves the pull listener in place.
        swipeRefreshLayout.setRefreshing(false);
    }
}
