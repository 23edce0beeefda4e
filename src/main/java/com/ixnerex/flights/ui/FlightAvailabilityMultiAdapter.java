/*
 * Adapter for multi-destination availabilities: each row shows the shared price box plus one
 * FlightRouteOptionsView per route, stacked in the row's routes container. Route option views come
 * from a container-level recycler and are built only when it has none, each new one getting the
 * base class's shared route recycler. The wishlist icon is hidden, booking reports the item
 * without leg indexes, and a remote config flag toggles the sticky header on every bind.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.widget.SimpleViewRecycler;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;
import com.ixnerex.shopping.analytics.remoteconfig.ShoppingRemoteConfigParameter;

public class FlightAvailabilityMultiAdapter extends AbstractFlightListAdapter<IBaseFlightAvailability, FlightAvailabilityMultiAdapter.FlightsAvailabilityMultiHolder> {

    /**
     * Pool of FlightRouteOptionsView instances reused across rows, capped like the shared route
     * recycler.
     */
    private SimpleViewRecycler   sharedRoutesContainerViewRecycler;

    public FlightAvailabilityMultiAdapter(Fragment fragment, FlightAvailabilitySelectionListener flightAvailabilitySelectionListener) {
        super(fragment, R.layout.flg_flight_availability_multi_item, flightAvailabilitySelectionListener);
        sharedRoutesContainerViewRecycler = new SimpleViewRecycler(VIEW_RECYCLER_MAX_SIZE);
    }

    @Override
    protected void fillHolderFromItem(final IBaseFlightAvailability availability, FlightsAvailabilityMultiHolder holder) {
        super.fillHolderFromItem(availability, holder);

        holder.flightPriceBoxView.setCheckedWishlistViewAsGone();
        holder.flightPriceBoxView.updateDiscountPrice(availability.getCurrency().getMask(), Utils.formatPrice(availability.getAdultBase()));

        holder.flightPriceBoxView.setBookingButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leg indexes are null because legs are not picked separately here; the position
                // is 1-based, so the third item reports 3.
                getFlightAvailabilitySelectionListener().onSelectedFlightAvailability(availability, null, null, getPosition(availability) + 1);
            }
        });

        // The previous item's route views go to the recycler while still in the container, and
        // only then is it emptied, so the loop can reuse them.
        sharedRoutesContainerViewRecycler.addChildViews(holder.routesContainerView);

        holder.routesContainerView.removeAllViews();
        for (int routeIndex = 0; routeIndex < availability.getRoutes().size(); routeIndex++) {
            // A recycled view is reused; only a missing one is built. Either way it gets this
            // leg's header, elements and first choice.
            FlightRouteOptionsView flightRouteOptionsView = (FlightRouteOptionsView) sharedRoutesContainerViewRecycler.getView();
            if (flightRouteOptionsView == null) {
                flightRouteOptionsView = new FlightRouteOptionsView(getContext());
                flightRouteOptionsView.setSharedViewRecycler(getSharedRouteViewRecycler());
            }
            // Legs are numbered from 1, so routeIndex 0 is titled as leg 1.
            String title = getContext().getResources().getString(R.string.flgRouteIndexUpperCase, routeIndex + 1);
            IRoute route = (IRoute) availability.getRoutes().get(routeIndex);
            flightRouteOptionsView.initHeader(route.getDepartureDateTime(), title, AbstractFlightRouteView.FlightRouteType.MULTI_PART_ROUTE, route);
            // Each view gets a one-element list holding only its own route.
            flightRouteOptionsView.initViewElements(getFragment(), Lists.newArrayList(route), title, availability.getId(), AbstractFlightRouteView.FlightRouteType.MULTI_PART_ROUTE);
            flightRouteOptionsView.checkFirstChoice();
            holder.routesContainerView.addView(flightRouteOptionsView);
        }
        // No null check here, so this layout's root must be a StickyLinearLayout; the flag is read
        // on each bind, so a changed remote value reaches rows bound later.
        holder.stickyContainer.setEnableStickyHeader(FirebaseRemoteConfigHelper.getBoolean(ShoppingRemoteConfigParameter.AND_FLG_STICKY_ACTIVATED));
    }

    @Override
    public void setInitialSelection(int idx, Integer outbound, Integer inbound) {

    }

    @Override
    protected FlightsAvailabilityMultiHolder createViewHolder() {
        return new FlightsAvailabilityMultiHolder();
    }

    @Override
    protected FlightsAvailabilityMultiHolder createViewHolderFromConvertView(View convertView) {
        FlightsAvailabilityMultiHolder holder = super.createViewHolderFromConvertView(convertView);
        holder.routesContainerView = (LinearLayout) findView(convertView, R.id.routesContainer);
        return holder;
    }

    protected static class FlightsAvailabilityMultiHolder extends FlightAvailabilityBaseHolder {
        private LinearLayout routesContainerView;
    }
}
