/*
 * Lists reschedule itineraries as one selectable list: a reserved header row, the priority
 * itinerary, an alternatives header, then each further itinerary. The priority itinerary is kept
 * at index 0 of the backing list. Because getItemViewType returns the position itself,
 * onCreateViewHolder picks each row's layout from the itinerary type at that position. Itinerary
 * rows are RescheduleCluster holders whose clicks go through checkCluster, which keeps at most one
 * cluster checked and records its id for getCheckedClusterAlternativeId. The compare listener and
 * alternatives title are read at bind time, so only rows bound after their setters run see them.
 */
package com.ixnerex.flightreschedule.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flightreschedule.R;
import com.ixnerex.flightreschedule.domain.RescheduleItinerary;
import com.ixnerex.flightreschedule.domain.RescheduleRoute;

import java.util.ArrayList;
import java.util.List;

public class RescheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index 0 holds the priority itinerary, and alternatives follow from index 1 because addData
     * only appends.
     */
    private List<RescheduleItinerary> rescheduleItineraries;
    /**
     * Guards the one-time auto-check of the priority row. Checking is a toggle, so repeating it on
     * a later bind would uncheck the row again.
     */
    private boolean isSuggestedFirstTimeChecked = false;
    private String titleAlternative;
    /**
     * The checked cluster and its itinerary id. Both are null until the priority row is first
     * bound, and afterwards they are always updated together.
     */
    private RescheduleCluster checkedCluster;
    private String checkedClusterId;
    private RescheduleListFragment.CompareAlternativeListener compareAlternativeListener;


    /**
     * Inserts the priority itinerary at the front of the given list itself. The caller's list
     * therefore gains that element, and later addData calls also append to it.
     */
    public RescheduleListAdapter(RescheduleItinerary priorityAlternative, List<RescheduleItinerary> rescheduleItineraries) {
        this.rescheduleItineraries = rescheduleItineraries;
        this.rescheduleItineraries.add(0, priorityAlternative);
    }

    /**
     * Starts with only the priority itinerary; alternatives can be appended later through addData.
     */
    public RescheduleListAdapter(RescheduleItinerary priorityAlternative) {
        this.rescheduleItineraries = new ArrayList<>();
        this.rescheduleItineraries.add(0, priorityAlternative);

    }

    /**
     * True once any itinerary besides the priority one is held.
     */
    public boolean hasUnprotectedAlternatives(){
        return this.rescheduleItineraries.size() > 1 ? true : false;
    }

    @Override
    public int getItemCount() {
        // Rows are the reserved header and the priority row, then the alternatives header and one
        // row per alternative when alternatives exist. A priority plus two alternatives gives 5
        // rows, and the priority alone gives 2.
        return this.hasUnprotectedAlternatives() ? rescheduleItineraries.size() + 2 : rescheduleItineraries.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row has its own view type, so a holder is only recycled for the same position. This
        // also lets each itinerary row be inflated with the layout for its own itinerary type.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch(viewType){
            case 0:
                View reservedHeaderView = LayoutInflater.from(CoreAndroidApplication.get()).inflate(R.layout.fres_reschedule_fragment_header,
                        parent, false);
                viewHolder = new ReservedHeaderViewHolder(reservedHeaderView);
                break;
            case 1:
                //suggested, needs to be first in the list.
                viewHolder = getViewHolder(0, parent);
                break;
            case 2:
                View alternativeHeaderView = LayoutInflater.from(CoreAndroidApplication.get()).inflate(R.layout.fres_reschedule_alternative_header,
                        parent, false);
                viewHolder = new AlternativeHeaderViewHolder(alternativeHeaderView);
                break;
            // Type 3 maps to list index 1, the first alternative, because only one of the three
            // rows above holds an itinerary.
            default:
                //alternatives.
                viewHolder = getViewHolder(viewType - 2, parent);
        }
        return viewHolder;
    }


    /**
     * Takes a list index, not an adapter position, and inflates the holder matching that
     * itinerary's type.
     */
    private RecyclerView.ViewHolder getViewHolder(int position, ViewGroup parent){

        // Round trip and one way have dedicated layouts. Every other type, including null, falls
        // through to the multi-trip layout.
        RescheduleItinerary.ItineraryType itineraryType = rescheduleItineraries.get(position).getItineraryType();

        RecyclerView.ViewHolder viewHolder = null;

        if(RescheduleItinerary.ItineraryType.ROUND_TRIP.equals(itineraryType)) {
            View roundTripViewContainer = LayoutInflater.from(CoreAndroidApplication.get()).inflate(R.layout.fres_reschedule_round_trip_route_view,
                    parent, false);
            viewHolder = new RescheduleRoundTripBodyViewHolder(roundTripViewContainer);
        } else if(RescheduleItinerary.ItineraryType.ONE_WAY.equals(itineraryType)) {
            View oneWayViewContainer = LayoutInflater.from(CoreAndroidApplication.get()).inflate(R.layout.fres_reschedule_one_way_route_view,
                    parent, false);
            viewHolder = new RescheduleOneWayTripBodyViewHolder(oneWayViewContainer);
        } else {
            View multiRouteViewContainer = LayoutInflater.from(CoreAndroidApplication.get()).inflate(R.layout.fres_reschedule_multi_trip_view,
                    parent, false);
            viewHolder = new RescheduleMultiTripBodyViewHolder(multiRouteViewContainer);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {

            case 0 :
                ReservedHeaderViewHolder viewHolder = (ReservedHeaderViewHolder) holder;
                // This case only binds position 0, so the header text is the priority itinerary's
                // title.
                viewHolder.explicativeHeader.setText(rescheduleItineraries.get(position).getTitle());
                break;
            case 1 :
                // The priority row reads index 0 directly, and both its click listener and its
                // compare listener carry that itinerary's id.
                final RescheduleItinerary rescheduleItinerary = rescheduleItineraries.get(0);
                final String alternativeId = rescheduleItinerary.getId();
                RescheduleCluster rescheduleAlternativeTrip = (RescheduleCluster) holder;
                rescheduleAlternativeTrip.populateView(rescheduleItinerary,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCluster((RescheduleCluster) holder, alternativeId);
                            }
                        });
                rescheduleAlternativeTrip.setCompareReservationClickListener(compareAlternativeListener, alternativeId);
                // Only the first bind auto-checks the priority row and records it as checked.
                // Later binds leave the check state alone, because the holder is only rebound for
                // this same row.
                if (!isSuggestedFirstTimeChecked){
                    rescheduleAlternativeTrip.checkCluster();
                    checkedCluster = rescheduleAlternativeTrip;
                    checkedClusterId = alternativeId;
                    isSuggestedFirstTimeChecked = true;
                }
                break;
            case 2 :
                // When no alternatives are held, the header container is hidden. The text is set
                // from titleAlternative in either case, and it is null if setTitleAlternative was
                // never called.
                if(!hasUnprotectedAlternatives()){
                    AlternativeHeaderViewHolder alternativeHeaderViewHolder = (AlternativeHeaderViewHolder) holder;
                    alternativeHeaderViewHolder.alternativeHeaderView.setVisibility(View.GONE);
                }
                ((AlternativeHeaderViewHolder) holder).textAlternativeHeader.setText(titleAlternative);
                break;
            default:
                //alternatives, offset by the two header rows.
                final RescheduleItinerary RescheduleItinerary = rescheduleItineraries.get(position-2);
                RescheduleCluster rescheduleTrip = (RescheduleCluster) holder;
                rescheduleTrip.populateView(RescheduleItinerary,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCluster((RescheduleCluster) holder, RescheduleItinerary.getId());
                            }
                        });
                rescheduleTrip.setCompareReservationClickListener(compareAlternativeListener, RescheduleItinerary.getId());
                break;
        }
    }

    /**
     * Selection works by toggling: the previously checked cluster is toggled off, the new one is
     * toggled on, and both fields are updated. Tapping the cluster that is already checked does
     * nothing, so clicks cannot clear the selection. The scheme relies on each cluster being
     * checked exactly when it is checkedCluster.
     */
    public void checkCluster(RescheduleCluster clusterToCheck, String clusterAlternativeId){
        if(checkedCluster != clusterToCheck){
            if(checkedCluster != null) {
                checkedCluster.checkCluster();
            }
            clusterToCheck.checkCluster();
            checkedCluster = clusterToCheck;
            checkedClusterId = clusterAlternativeId;
        }
    }

    public void addData(List<RescheduleItinerary> rescheduleItineraries) {
        // Appends after the existing entries, leaving the priority itinerary at index 0. This
        // method sends no change notification to the RecyclerView.
        this.rescheduleItineraries.addAll(rescheduleItineraries);
    }

    /**
     * Read during onBindViewHolder, so rows bound before this call keep the listener they were
     * given.
     */
    public void setCompareAlternativeListener(RescheduleListFragment.CompareAlternativeListener compareAlternativeListener){
        this.compareAlternativeListener = compareAlternativeListener;
    }

    public String getCheckedClusterAlternativeId() {
        // Id of the itinerary whose row is checked, or null before the priority row is first
        // bound.
        return checkedClusterId;
    }

    public void setTitleAlternative(String titleAlternative) {
        this.titleAlternative = titleAlternative;
    }

    public static class ReservedHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView explicativeHeader;

        public ReservedHeaderViewHolder(View itemView) {
            super(itemView);
            this.explicativeHeader = (TextView) itemView.findViewById(R.id.fresExplicativeHeader);
        }
    }

    public static class AlternativeHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView textAlternativeHeader;
        View alternativeHeaderView;

        public AlternativeHeaderViewHolder(View itemView) {
            super(itemView);
            this.alternativeHeaderView = itemView.findViewById(R.id.alternativeHeaderView);
            this.textAlternativeHeader = (TextView) itemView.findViewById(R.id.textAlternativeHeader);
        }
    }

    /**
     * Shows the return and departure routes in separate route views with one shared click
     * listener, so tapping either route selects the whole itinerary.
     */
    public static class RescheduleRoundTripBodyViewHolder extends RescheduleCluster {

        RescheduleRouteView outboundRouteView;
        RescheduleRouteView inboundRouteView;

        public RescheduleRoundTripBodyViewHolder(View itemView) {
            super(itemView);
            this.inboundRouteView = (RescheduleRouteView) itemView.findViewById(R.id.flightInboundRouteOptionsView);
            this.outboundRouteView = (RescheduleRouteView) itemView.findViewById(R.id.flightOutboundRouteOptionsView);
        }

        @Override
        public void populateView(RescheduleItinerary rescheduleItinerary, View.OnClickListener onClickListener) {

            RescheduleRoute returnRoute = rescheduleItinerary.getReturnRoute();
            RescheduleRoute departureRoute = rescheduleItinerary.getDepartureRoute();
            // The return route fills the inbound view and the departure route fills the outbound
            // view, each titled with its matching header string.
            RescheduleRouteView.RouteViewHolder returnRouteViewHolder = createRouteViewHolderFromRoute(returnRoute);
            RescheduleRouteView.RouteViewHolder departureRouteViewHolder = createRouteViewHolderFromRoute(departureRoute);
            this.inboundRouteView.populateView(returnRouteViewHolder, R.string.fresInBoundHeader);
            this.outboundRouteView.populateView(departureRouteViewHolder, R.string.fresOutBoundHeader);
            CheckableLinearLayout inboundCheckableRouteContainer = this.inboundRouteView.getCheckableRouteContainer();
            // A route view may have no checkable container, so the listener is attached only when
            // one exists.
            if (inboundCheckableRouteContainer != null) {
                inboundCheckableRouteContainer.setOnClickListener(onClickListener);
            }
            CheckableLinearLayout outboundCheckableRouteContainer = this.outboundRouteView.getCheckableRouteContainer();
            if (outboundCheckableRouteContainer != null) {
                outboundCheckableRouteContainer.setOnClickListener(onClickListener);
            }
        }

        @Override
        public void checkCluster(){
            // Toggles both route containers together so that the two halves of the itinerary
            // change check state as one.
            if (this.inboundRouteView.getCheckableRouteContainer() != null) {
                this.inboundRouteView.getCheckableRouteContainer().toggle();
            }
            if (this.outboundRouteView.getCheckableRouteContainer() != null) {
                this.outboundRouteView.getCheckableRouteContainer().toggle();
            }
        }
    }

    /**
     * Single-route holder: the itinerary's departure route fills one route view titled as
     * outbound.
     */
    public static class RescheduleOneWayTripBodyViewHolder extends RescheduleCluster {

        RescheduleRouteView routeView;

        public RescheduleOneWayTripBodyViewHolder(View itemView) {
            super(itemView);
            this.routeView = (RescheduleRouteView) itemView.findViewById(R.id.oneWayRoute);
        }

        @Override
        public void populateView(RescheduleItinerary rescheduleItinerary, View.OnClickListener onClickListener) {

            RescheduleRoute oneWayRoute = rescheduleItinerary.getDepartureRoute();
            RescheduleRouteView.RouteViewHolder oneWayRouteViewHolder = createRouteViewHolderFromRoute(oneWayRoute);
            this.routeView.populateView(oneWayRouteViewHolder, R.string.fresOutBoundHeader);
            CheckableLinearLayout checkableRouteContainer = this.routeView.getCheckableRouteContainer();
            if (checkableRouteContainer != null) {
                this.routeView.getCheckableRouteContainer().setOnClickListener(onClickListener);
            }
        }

        @Override
        public void checkCluster(){
            if (this.routeView.getCheckableRouteContainer() != null) {
                this.routeView.getCheckableRouteContainer().toggle();
            }
        }
    }


    /**
     * Builds one route view per route of a multi-trip itinerary inside a container. The views are
     * kept in routeViews so that checkCluster can toggle each one.
     */
    public static class RescheduleMultiTripBodyViewHolder extends RescheduleCluster {

        LinearLayout routeContainer;
        List<RescheduleRouteView> routeViews;

        public RescheduleMultiTripBodyViewHolder(View itemView) {
            super(itemView);
            this.routeContainer = (LinearLayout) itemView.findViewById(R.id.sectionContainer);
            routeViews = new ArrayList<>();
        }

        @Override
        public void populateView(RescheduleItinerary rescheduleItinerary, View.OnClickListener onClickListener) {
            List<RescheduleRoute> routeList = rescheduleItinerary.getMultiRoutes();
            // Route views are built only while the container is empty. Since this holder is only
            // rebound for its own row, later binds keep the views built on the first bind.
            if (routeContainer.getChildCount() == 0){
                // The index starts at 1 for the route number in the title, so the second route
                // gets a header formatted with "2", while the list is read at index minus 1.
                for (int routeNumberIndex = 1; routeNumberIndex <= routeList.size(); routeNumberIndex++) {
                    RescheduleRoute route = routeList.get(routeNumberIndex - 1);
                    RescheduleRouteView.RouteViewHolder routeViewHolder = createRouteViewHolderFromRoute(route);
                    RescheduleRouteView routeView = new RescheduleRouteView(CoreAndroidApplication.get());
                    routeViews.add(routeView);
                    routeView.populateView(routeViewHolder, CoreAndroidApplication.get().getString(R.string.fresMultiTripHeader, String.valueOf(routeNumberIndex)));
                    routeContainer.addView(routeView);
                    CheckableLinearLayout inboundCheckableRouteContainer = routeView.getCheckableRouteContainer();
                    if (inboundCheckableRouteContainer != null) {
                        inboundCheckableRouteContainer.setOnClickListener(onClickListener);
                    }
                }
            }
        }

        @Override
        public void checkCluster(){
            // Toggles every route view built in populateView, so all routes of the itinerary
            // switch check state together.
            for (RescheduleRouteView routeView : routeViews) {
                if (routeView.getCheckableRouteContainer() != null) {
                    routeView.getCheckableRouteContainer().toggle();
                }
            }
        }
    }

}
