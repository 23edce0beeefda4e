/*
 * Shows an accepted reschedule as a RecyclerView list: one status header comes first, then each
 * route has a title row followed by a row of its new segments. The row's position alone decides
 * the row type and the route index, so the item count and the index maths in the holders must stay
 * in step. For example, two routes give five rows: 0 is the status header, 1 and 3 are route
 * titles, and 2 and 4 are route bodies. The inner holders read the itinerary, status and context
 * kept by the adapter, and binding the status header sends analytics events.
 */
package com.ixnerex.flightreschedule.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.flightreschedule.R;
import com.ixnerex.flightreschedule.analytics.juaniyo.FlightRescheduleEventTracker;
import com.ixnerex.flightreschedule.application.FlightRescheduleAppModule;
import com.ixnerex.flightreschedule.domain.RescheduleAcceptResponse;
import com.ixnerex.flightreschedule.domain.RescheduleItinerary;
import com.ixnerex.flightreschedule.domain.RescheduleRoute;
import com.ixnerex.flightreschedule.domain.RescheduleSegment;
import com.ixnerex.flightreschedule.domain.Segment;
import com.ixnerex.flightreschedule.utils.FlightRescheduleDateUtils;

import java.util.List;

public class RescheduleAcceptedRouteAdapter extends RecyclerView.Adapter {
    /**
     * These are the view type codes returned by getItemViewType; ROUTE_VIEW is handled by the
     * default branches of the create and bind switches.
     */
    private static final int ROUTE_VIEW = 1;
    private static final int ROUTE_HEADER = 2;

    private static final int RESCHEDULE_ACCEPTED_HEADER = 0;

    private RescheduleItinerary rescheduleItinerary;
    private RescheduleAcceptResponse status;
    /**
     * Used for the inflater, for every label string and for the SegmentBigView instances built in
     * RouteHolder.
     */
    private Context context;

    public RescheduleAcceptedRouteAdapter(Context context, RescheduleItinerary rescheduleItinerary,
                                          RescheduleAcceptResponse status) {
        super();
        this.context = context;
        this.rescheduleItinerary = rescheduleItinerary;
        this.status = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each row is inflated against parent with attachToRoot false, because RecyclerView adds
        // the holder's view itself.
        switch (viewType) {
            case RESCHEDULE_ACCEPTED_HEADER:
                View rvHeader = inflater.inflate(R.layout.fres_reschedule_accepted_confirmed_header, parent, false);
                viewHolder = new RescheduleAcceptedHeaderHolder(rvHeader);

                break;
            case ROUTE_HEADER:
                View rhView = inflater.inflate(R.layout.fres_route_header_view, parent, false);
                viewHolder = new RouteHeaderHolder(rhView);
                break;
            default:
                View rvView = inflater.inflate(R.layout.fres_route_view, parent, false);
                viewHolder = new RouteHolder(rvView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so each cast below matches the holder
        // that onCreateViewHolder made for that type.
        switch (getItemViewType(position)) {
            case RESCHEDULE_ACCEPTED_HEADER:
                RescheduleAcceptedHeaderHolder rkahHolder = (RescheduleAcceptedHeaderHolder) holder;
                rkahHolder.populate();
                break;
            case ROUTE_HEADER:
                RouteHeaderHolder routeHeaderViewHolder = (RouteHeaderHolder) holder;
                routeHeaderViewHolder.populate(position);
                break;
            default:
                RouteHolder routeContainerViewHolder = (RouteHolder) holder;
                routeContainerViewHolder.populate(position);
        }
    }

    @Override
    public int getItemCount() {
        // There is one title row and one body row per route, plus the status header. An empty
        // route list gives only the header, and three routes give seven rows.
        return rescheduleItinerary.getRescheduleRoutes().size() * 2 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the status header; after it, odd positions are route titles and even
        // positions are route bodies.
        if (position == 0) {
            return RESCHEDULE_ACCEPTED_HEADER;
        }

        return position % 2 == 0 ? ROUTE_VIEW : ROUTE_HEADER;
    }

    public class RouteHeaderHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView withoutChangesImage;

        public RouteHeaderHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            withoutChangesImage = (ImageView) itemView.findViewById(R.id.fresWithoutChangesImage);
        }

        public void populate(int position) {
            // Title rows sit at odd positions, so halving with integer division gives the route
            // index: position 1 is route 0 and position 3 is route 1.
            int rescheduleRouteNumber = position / 2;
            RescheduleRoute route = rescheduleItinerary.getRescheduleRoutes().get(rescheduleRouteNumber);

            StringBuilder builder = new StringBuilder();

            String header;

            // Multi-trip routes get a number; otherwise the first route is labelled outbound and
            // every later one inbound.
            if (rescheduleItinerary.isMultiTrip()) {
                // The multi-trip label is given the one-based route number as a string.
                header = String.format(context.getString(R.string.fresMultiTripHeader), Integer.toString(rescheduleRouteNumber + 1));
            } else {
                header = rescheduleRouteNumber == 0 ?
                        context.getString(R.string.fresOutBoundHeader) : context.getString(R.string.fresInBoundHeader);
            }

            builder.append(header);

            boolean hasChanges = route.hasChanges();

            // A route without changes gets a space and the without-changes text after its heading.
            if (!route.hasChanges()) {
                builder.append(" ");
                builder.append(context.getString(R.string.fresWithoutChanges));
            }

            title.setText(builder.toString());

            // The image is shown for routes without changes and hidden otherwise, so a recycled
            // holder does not keep it from an earlier bind.
            if (!hasChanges) {
                withoutChangesImage.setVisibility(View.VISIBLE);
            } else {
                withoutChangesImage.setVisibility(View.GONE);
            }
        }
    }

    public class RouteHolder extends RecyclerView.ViewHolder {
        private LinearLayout routeContainer;
        private TextView routeDuration;

        public RouteHolder(View itemView) {
            super(itemView);

            routeContainer = (LinearLayout) itemView.findViewById(R.id.routeContainer);
            routeDuration = (TextView) itemView.findViewById(R.id.routeDuration);
        }

        public void populate(int position) {
            // Clean previous view
            routeContainer.removeAllViews();

            // Body rows sit at even positions from 2 on, so halving and then subtracting one gives
            // the route index: position 2 is route 0 and position 4 is route 1.
            int rescheduleRouteNumber = position / 2 - 1;

            RescheduleRoute route = rescheduleItinerary.getRescheduleRoutes().get(rescheduleRouteNumber);

            List<RescheduleSegment> rescheduleSegments = route.getRescheduleSegments();

            // Only the replacement segments of each reschedule segment are drawn, one
            // SegmentBigView each, in list order.
            for(RescheduleSegment rescheduleSegment : rescheduleSegments) {
                for(Segment segment : rescheduleSegment.getNewSegments()) {
                    SegmentBigView segmentBigView = new SegmentBigView(context);

                    segmentBigView.fill(segment);

                    routeContainer.addView(segmentBigView);
                }
            }

            // The total shown is the route's new duration, formatted and placed into the duration
            // string resource.
            routeDuration.setText(String.format(context.getString(R.string.fresRouteTotalDuration),
                    FlightRescheduleDateUtils.formatDuration(route.getNewDuration())));
        }
    }

    public class RescheduleAcceptedHeaderHolder extends RecyclerView.ViewHolder {
        /**
         * These labels go to the analytics sender to tell the accepted case from the in-progress
         * one.
         */
        private static final String OK = "ok";
        private static final String PROCESS = "process";
        private TextView rescheduleCaption;
        private ImageView rescheduleModal;

        public RescheduleAcceptedHeaderHolder(View itemView) {
            super(itemView);

            rescheduleCaption = (TextView) itemView.findViewById(R.id.rescheduleAcceptedCaption);
            rescheduleModal = (ImageView) itemView.findViewById(R.id.alertModal);
        }

        /**
         * Only the accepted and in-progress statuses set the caption, the image and the tracking;
         * any other status leaves the row as inflated or as it was last bound. Every bind sends
         * both tracking calls again, so rebinding this header repeats them.
         */
        public void populate() {
            if (RescheduleAcceptResponse.RescheduleStatus.ACCEPTED.equals(status.getStatus())) {
                rescheduleCaption.setText(status.getSubTitle());
                rescheduleModal.setImageResource(R.drawable.fres_reschedule_confirmed);
                FlightRescheduleAppModule.get().getAnalyticsSender().trackThanksScreenShowInFeedbackScreen(OK);
                FlightRescheduleEventTracker.trackFeedbackShowItineraryOkInAcceptedScreen();
            } else if (RescheduleAcceptResponse.RescheduleStatus.IN_PROGRESS.equals(status.getStatus())) {
                rescheduleCaption.setText(status.getSubTitle());
                rescheduleModal.setImageResource(R.drawable.fres_reschedule_waiting);
                FlightRescheduleAppModule.get().getAnalyticsSender().trackThanksScreenShowInFeedbackScreen(PROCESS);
                FlightRescheduleEventTracker.trackFeedbackShowItineraryProcessInAcceptedScreen();
            }
        }
    }
}
