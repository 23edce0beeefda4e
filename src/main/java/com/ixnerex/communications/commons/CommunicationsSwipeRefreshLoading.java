/*
 * Drives a fragment's loading indicator through a SwipeRefreshLayout. onViewCreated finds the
 * layout and makes the fragment its refresh listener, and show and dismiss then switch the spinner
 * on and off.
 */
package com.ixnerex.communications.commons;

import android.support.v4.widget.SwipeRefreshLayout;

import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.loading.FragmentLoading;
import com.ixnerex.communications.R;

public class CommunicationsSwipeRefreshLoading implements FragmentLoading {

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Framework colour resources cycled by the spinner, applied in this order.
     */
    private Integer holoBlueBright = android.R.color.holo_blue_bright;
    private Integer holoGreenLight = android.R.color.holo_green_light;
    private Integer holoOrangeLight = android.R.color.holo_orange_light;
    private Integer holoRedLight = android.R.color.holo_red_light;

    @Override
    public void onViewCreated(FragmentIf fragment) {
        // onViewCreated must run before show or dismiss, because both use this field and it is
        // null until it is set here.
        swipeRefreshLayout = (SwipeRefreshLayout) fragment.findView(R.id.swipeRefreshLayout);
        // Used by pull-to-refresh fragments (SwipeRecyclerFragment), which listen to the pull themselves.
        swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) fragment);
    }

    @Override
    public void show(FragmentIf fragment) {
        // The colour scheme is reapplied on each show, just before the spinner starts.
        swipeRefreshLayout.setColorSchemeResources(holoBlueBright, holoGreenLight, holoOrangeLight, holoRedLight);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void dismiss(FragmentIf fragment) {
        swipeRefreshLayout.setRefreshing(false);
    }
}
