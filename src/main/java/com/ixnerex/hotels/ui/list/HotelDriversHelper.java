/*
 * Holds the driver-chip behaviour shared by the hotel list. It finds the first list row whose
 * drivers can scroll (three or more). For that row it runs a one-time hint that scrolls the chips
 * to the third one and back, and it records analytics when the hint is shown and when any row's
 * chips are first dragged. It also staggers the zoom of the first chips in each adapter. Shared
 * state lives in the view type's flags, in each holder's scroll listener and in each adapter's
 * last zoomed position.
 */
package com.ixnerex.hotels.ui.list;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.list.HotelAvailabilityFapi;

import java.util.List;

public class HotelDriversHelper {

    /**
     * A row counts as scrollable with at least SIZE_TO_SCROLL drivers. Only chips 0 to 2 zoom, and
     * the hint scrolls to index 2.
     */
    public static final int ZOOM_DELAY_MS = 200;
    public static final int SIZE_TO_SCROLL = 3;
    public static final int MAX_DRIVER_ZOOM_POSITION = SIZE_TO_SCROLL - 1;

    public static void handleScrollActions(HotelAvailabilityFapi item, final HotelAvailabilityHolder holder, final HotelListFragment.HotelAvailabilityViewType itemViewType, int firstScrollableDriversPosition) {
        // The hint runs only while the view type still allows it and this holder sits at the first
        // scrollable position; the delayed runnable checks both again before scrolling.
        if (itemViewType.getShouldAnimateFirstScrollableDrivers() && holder.getAdapterPosition() == firstScrollableDriversPosition) {
            HotelsAppModule.get().getAnalyticsSender().trackHotelListResultsScrollableDriversShown();
            doScrollAnimation(holder, firstScrollableDriversPosition, itemViewType);

        }

        final boolean isScrollable = item.hasDrivers() && item.getDrivers().size() >= SIZE_TO_SCROLL;
        // The overscroll glow is enabled only for rows with enough chips to scroll.
        holder.getRecyclerViewDrivers().setOverScrollMode(isScrollable ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);

        // Until any drag happens in the list, each scrollable holder gets one drag listener. The
        // first drag removes it, records the usage event and marks the view type, and later binds
        // then strip listeners still left on other holders.
        if (!itemViewType.isScrollableDriversUsed() && !holder.hasDriversOnScrollListener() && isScrollable) {

            holder.setDriversOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        holder.removeDriversOnScrollListener();
                        HotelsAppModule.get().getAnalyticsSender().trackHotelListResultsScrollableDriversUsed();
                        itemViewType.setScrollableDriversUsed(true);
                    }
                }
            });
        } else if (itemViewType.isScrollableDriversUsed() && holder.hasDriversOnScrollListener()) {
            holder.removeDriversOnScrollListener();
        }
    }

    /**
     * Example: chips 0, 1 and 2 start zooming after 400, 600 and 800 ms, from (position + 1) × 200
     * + 200. Chip 3 and above, and any chip at or below the highest position already zoomed in
     * this adapter, get their animation cleared instead, so scrolling back does not replay it.
     */
    public static void doZoomAnimation(HotelDriversRecyclerViewAdapter.HotelDriverHolder holder, boolean shouldZoomDrivers, HotelDriversRecyclerViewAdapter adapter) {
        int driverPosition = holder.getAdapterPosition();
        if (shouldZoomDrivers && driverPosition <= MAX_DRIVER_ZOOM_POSITION && driverPosition > adapter.getLastDriverZoomPosition()) {
            adapter.setLastDriverZoomPosition(driverPosition);

            holder.hotelDriverItemView.zoom((driverPosition + 1) * ZOOM_DELAY_MS + ZOOM_DELAY_MS);
        } else {
            holder.hotelDriverItemView.clearAnimation();
        }
    }

    /**
     * new Handler() uses the looper of the calling thread, so the runnable runs 1300 ms later on
     * that thread. The flag is cleared before scrolling, so the hint plays once. The scroll goes
     * to index 2, and when it reaches idle, the listener removes itself and scrolls back to 0.
     */
    public static void doScrollAnimation(final HotelAvailabilityHolder holder, final int firstItemScrollingDriversPosition, final HotelListFragment.HotelAvailabilityViewType itemViewType) {
        final Handler handler = new Handler();
        Runnable delayedScroll = new Runnable() {
            @Override
            public void run() {
                if (itemViewType.getShouldAnimateFirstScrollableDrivers() && holder.getAdapterPosition() == firstItemScrollingDriversPosition) {
                    itemViewType.setShouldAnimateFirstScrollableDrivers(false);

                    RecyclerView.OnScrollListener smoothScrollListener = new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                holder.getRecyclerViewDrivers().removeOnScrollListener(this);
                                holder.getRecyclerViewDrivers().smoothScrollToPosition(0);
                            }
                        }
                    };
                    holder.getRecyclerViewDrivers().addOnScrollListener(smoothScrollListener);

                    holder.getRecyclerViewDrivers().smoothScrollToPosition(MAX_DRIVER_ZOOM_POSITION);
                    handler.removeCallbacks(this);
                }
            }
        };
        handler.postDelayed(delayedScroll, 1300L);
    }

    /**
     * Drivers are laid out in a horizontal row using the custom smooth-scrolling manager.
     */
    public static RecyclerView.LayoutManager getDriversLayoutManager(Context context) {
        SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    /**
     * Returns the index of the first hotel item with at least three drivers, or -1 if there is
     * none. Example: [header, hotel with 2 drivers, hotel with 3 drivers] gives 2. The index is
     * compared with adapter positions, so the list must follow the adapter's order.
     */
    public static int getFirstItemScrollingDriversPosition(List<Object> recyclerList) {
        int firstItemScrollingDriversPosition = -1;
        for (int i = 0; i < recyclerList.size(); i++) {
            if (recyclerList.get(i) instanceof HotelAvailabilityFapi) {
                HotelAvailabilityFapi item = (HotelAvailabilityFapi) recyclerList.get(i);
                if (item.hasDrivers() && item.getDrivers().size() >= SIZE_TO_SCROLL) {
                    firstItemScrollingDriversPosition = i;
                    break;
                }
            }
        }
        return firstItemScrollingDriversPosition;
    }
}
