/*
 * Adapts multi-leg flight availabilities into list rows, each holding one route-options view per
 * leg of the itinerary. fillHolderFromItem sets the price box and wires the booking button to the
 * selection listener. It then rebuilds the row's routes container from a pool of views shared by
 * all rows, building a new view only when the pool gives none. The constructor also builds a
 * styled header text from the searched legs: each leg gets a numbered title, then its origin, an
 * arrow image and its destination.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.widget.SimpleViewRecycler;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.domain.FlightAvailabilityMulti;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class FlightListMultiAdapter extends AbstractFlightListAdapter<FlightAvailabilityMulti, FlightListMultiAdapter.FlightAvailabilityMultiHolder> {

    private SpannedString flightSpannedHeaderText;
    /**
     * Placeholder text whose characters are covered by the arrow image. The start and end indices
     * below are offsets counted from the end of a leg's title, not from the start of this string.
     */
    static final String IMAGE_SPAN_TEXT = "  IMG  ";
    static final int IMAGE_SPAN_START_INDEX = 5;
    static final int IMAGE_SPAN_END_INDEX = 9;
    static final String FOUR_WHITE_SPACES = "    ";
    /**
     * Pool of route-options views shared by every row of this adapter, so a view taken out of one
     * row may be reused in another.
     */
    private SimpleViewRecycler sharedRoutesContainerViewRecycler;

    public FlightListMultiAdapter(CurrentConfiguration currentConfiguration, Fragment fragment,
            FlightAvailabilitySelectionListener flightAvailabilitySelectionListener, List<FlightSearchMulti.MultiRoute> flightSearchMultiRoutes) {
        super(currentConfiguration, fragment, R.layout.flg_redesign_flight_availability_multi_item, flightAvailabilitySelectionListener);
        this.flightSpannedHeaderText = buildSpannedHeaderText(flightSearchMultiRoutes);
        this.sharedRoutesContainerViewRecycler = new SimpleViewRecycler(VIEW_RECYCLER_MAX_SIZE); 
    }

    @Override
    protected void fillHolderFromItem(final FlightAvailabilityMulti item, FlightAvailabilityMultiHolder holder) {
        super.fillHolderFromItem(item, holder);

        PriceInfo priceInfo = item.getPriceDetail();
        holder.flightPriceBoxView.updateDiscountPrice(priceInfo.getCurrency().getMask(), Utils.formatPrice(priceInfo.getAdultBase()));
        holder.flightPriceBoxView.setCheckedWishlistViewVisibility(false);
        holder.flightPriceBoxView.setBookingButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the selection with a one-based position, so the first row is sent as 1.
                // Both route choices are passed as null for multi-leg rows.
                getFlightAvailabilitySelectionListener().onSelectedFlightAvailability(item, null, null,
                        getPosition(item) + 1);
            }
        });

        // Lleno el container de rutas
        sharedRoutesContainerViewRecycler.addChildViews(holder.routesContainerView);
        // The row's current route views go to the pool before the container is emptied. This order
        // matters: after removeAllViews the container has no children left to hand over.
        holder.routesContainerView.removeAllViews();

        // One route view per leg of this availability, in leg order.
        for (int i = 0; i < item.getRoutes().size(); i++) {
            // Busco un choice para reciclar del pool
            FlightRouteOptionsView flightRouteOptionsView = (FlightRouteOptionsView) sharedRoutesContainerViewRecycler.getView();

            // A pooled view is reused; only a missing one is built. Either way the header, route
            // and first-choice setup run for this row's route.
            if (flightRouteOptionsView == null) {
                // A newly built view gets the adapter's shared route view recycler, as pooled
                // views already do.
                flightRouteOptionsView = new FlightRouteListOptionsView(getContext());
                flightRouteOptionsView.setSharedViewRecycler(getSharedRouteViewRecycler());
            }
            // Construyo el header con indice de ruta
            String routeListDescription = getContext().getResources().getString(R.string.flgRouteIndexUpperCase, i + 1);
            // Header and body get the same one-based title; index 0 yields the string resource
            // formatted with 1. The body gets a single-route list, since each view shows one leg.
            flightRouteOptionsView.initHeader(item.getRoutes().get(i).getDepartureDateTime(), routeListDescription, AbstractFlightRouteView.FlightRouteType.MULTI_PART_ROUTE, item.getRoutes().get(i));
            flightRouteOptionsView.initViewElements(getFragment(), Lists.newArrayList(new IRoute[] { item.getRoutes().get(i) }), routeListDescription, item.getId(), AbstractFlightRouteView.FlightRouteType.MULTI_PART_ROUTE);
            // Runs for new and pooled views alike, so each bound leg starts with its first choice
            // checked.
            flightRouteOptionsView.checkFirstChoice();

            holder.routesContainerView.addView(flightRouteOptionsView);
        }

    }

    /**
     * Concatenates one styled segment per searched leg. For two legs the text reads title1, four
     * spaces, from, placeholder, to, then eight spaces, title2, four spaces, from, placeholder,
     * to. An empty list gives an empty SpannedString.
     */
    private SpannedString buildSpannedHeaderText(List<FlightSearchMulti.MultiRoute> flightSearchMultiRoutes) {

        SpannedString spannedHeaderText = new SpannedString("");

        for (int i = 0; i < flightSearchMultiRoutes.size(); i++) {

            String currentIndexRouteTitle = ((i == 0 ? "" : "        ") + getContext().getResources().getString(R.string.flgRouteIndexUpperCase, i + 1)) + FOUR_WHITE_SPACES;

            String givenText = currentIndexRouteTitle + flightSearchMultiRoutes.get(i).getFromId() + IMAGE_SPAN_TEXT + flightSearchMultiRoutes.get(i).getDestinationId();

            SpannableString spannedRouteHeaderText = new SpannableString(givenText);

            // Shrinks everything after the title to 80 percent: the origin, the arrow and the
            // destination.
            spannedRouteHeaderText.setSpan(new RelativeSizeSpan(0.8f), currentIndexRouteTitle.length(), spannedRouteHeaderText.length(), 0);
            // Offsets are added to the title length but not to the origin's length. With title
            // length T and a three-character origin, the placeholder starts at T+3, and the span
            // [T+5, T+9) covers IMG and the space after it.
            spannedRouteHeaderText.setSpan(new ImageSpan(getContext(), R.drawable.flg_travel_arrow_pressed, ImageSpan.ALIGN_BASELINE), IMAGE_SPAN_START_INDEX + currentIndexRouteTitle.length(), IMAGE_SPAN_END_INDEX + currentIndexRouteTitle.length(), 0);
            // TextUtils.concat keeps the spans of its parts and returns a SpannedString when a
            // part carries spans, which the cast relies on.
            spannedHeaderText = (SpannedString) TextUtils.concat(spannedHeaderText, spannedRouteHeaderText);

        }

        return spannedHeaderText;
    }

    @Override
    protected FlightAvailabilityMultiHolder createViewHolder() {
        return new FlightAvailabilityMultiHolder();
    }

    @Override
    public void setInitialSelection(int position, Integer outboundChoice, Integer inboundChoice) {
    }

    @Override
    protected FlightAvailabilityMultiHolder createViewHolderFromConvertView(View convertView) {
        FlightAvailabilityMultiHolder holder = super.createViewHolderFromConvertView(convertView);
        // Adds the routes container lookup on top of the base holder's views; fillHolderFromItem
        // relies on this field being set.
        holder.routesContainerView = (LinearLayout) findView(convertView, R.id.routesContainer);
        return holder;
    }

    protected static class FlightAvailabilityMultiHolder extends AbstractFlightListAdapter.FlightAvailabilityBaseHolder {

        private LinearLayout routesContainerView;
    }
}
