/*
 * Builds a comparison list for one rescheduled itinerary, giving every route two rows: a header
 * row at even positions and a segment-comparison row at odd positions. getItemViewType derives the
 * type from position parity, onCreateViewHolder inflates the header or comparison layout for that
 * type, and onBindViewHolder has the matching holder fill itself. Both holders halve the adapter
 * position to find their route, so positions 2 and 3 both show route 1. The context passed to the
 * constructor is shared by both holders for inflating, strings and colors.
 */
package com.ixnerex.flightreschedule.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.flightreschedule.R;
import com.ixnerex.flightreschedule.application.FlightRescheduleAppModule;
import com.ixnerex.flightreschedule.domain.RescheduleItinerary;
import com.ixnerex.flightreschedule.domain.RescheduleRoute;
import com.ixnerex.flightreschedule.domain.RescheduleSegment;
import com.ixnerex.flightreschedule.domain.Segment;
import com.ixnerex.flightreschedule.utils.FlightRescheduleDateUtils;

import java.util.List;

public class RescheduleItineraryCompareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The itinerary being compared. It is set only in the constructor and read on every bind and
     * count, so the row count follows its route list at call time.
     */
    private RescheduleItinerary rescheduleItinerary;

    public RescheduleItineraryCompareAdapter(Context context, RescheduleItinerary rescheduleItinerary) {
        this.rescheduleItinerary = rescheduleItinerary;
        this.context = context;
    }

    /**
     * Inflates through the context's layout inflater service. Type 0 gets the header layout, and
     * any other type gets the comparison layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        switch (viewType % 2) {
            case 0:
                view = inflater.inflate(R.layout.fres_compare_route_header_view, parent, false);
                viewHolder = new RouteHeaderViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.fres_compare_route_view, parent, false);
                viewHolder = new RouteContainerViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's type rather than the position, so each holder is cast to the
        // class onCreateViewHolder built for that type.
        switch (holder.getItemViewType() % 2) {
            case 0:
                RouteHeaderViewHolder routeHeaderViewHolder = (RouteHeaderViewHolder) holder;
                routeHeaderViewHolder.populate(position);
                break;
            default:
                RouteContainerViewHolder routeContainerViewHolder = (RouteContainerViewHolder) holder;
                routeContainerViewHolder.populate(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Two rows per route: with 3 routes the list has 6 items, where positions 0, 2 and 4 are
        // headers and 1, 3 and 5 are comparisons.
        return rescheduleItinerary.getRescheduleRoutes().size() * 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions yield type 0 (header) and odd positions yield type 1 (comparison). The
        // switches above rely on only these two values occurring.
        return position % 2;
    }

    public class RouteHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView compareHeader;
        private ImageView withoutChangesImage;

        public RouteHeaderViewHolder(View itemView) {
            super(itemView);
            this.compareHeader = (TextView) itemView.findViewById(R.id.compareHeader);
            this.withoutChangesImage = (ImageView) itemView.findViewById(R.id.fresWithoutChangesImage);
        }

        public void populate(int position){
            // Header rows sit at even positions, so integer halving gives the route index; for
            // example, position 4 maps to route 2.
            position = position / 2;
            RescheduleRoute route = rescheduleItinerary.getRescheduleRoutes().get(position);
            StringBuilder builder = new StringBuilder();
            String rescheduleHeaderTitle;
            // Multi-trip routes are numbered from 1 in the title. Other itineraries label route 0
            // as outbound and every other route as inbound, because the resource id starts as
            // inbound before the switch.
            if(rescheduleItinerary.isMultiTrip()){
                rescheduleHeaderTitle = String.format(context.getString(R.string.fresMultiTripHeader), Integer.toString(position + 1));
            }else{
                int rescheduleHeaderTitleResourceId = R.string.fresInBoundHeader;
                switch (position) {
                    case 0:
                        rescheduleHeaderTitleResourceId = R.string.fresOutBoundHeader;
                        break;
                    case 1:
                        rescheduleHeaderTitleResourceId = R.string.fresInBoundHeader;
                        break;
                }
                rescheduleHeaderTitle = context.getString(rescheduleHeaderTitleResourceId);
            }
            builder.append(rescheduleHeaderTitle);
            // A route without changes gets the without-changes text appended after a space and
            // shows the image. A changed route sets the image to GONE so that a recycled holder
            // does not keep it visible.
            boolean routeHasChanges = route.hasChanges();
            if(!route.hasChanges()){
                builder.append(" ");
                builder.append(context.getString(R.string.fresWithoutChanges));
            }
            compareHeader.setText(builder.toString());
            if(!routeHasChanges){
                withoutChangesImage.setVisibility(View.VISIBLE);
            } else {
                withoutChangesImage.setVisibility(View.GONE);
            }
        }
    }

    public class RouteContainerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout compareRouteContainer;
        private TextView oldRouteDuration;
        private TextView newRouteDuration;
        private TextView newRouteDurationLabel;

        /**
         * Analytics value sent instead of a count when the route has more than four reschedule
         * segments.
         */
        private static final String TRACK_MORE_THAN_FOUR = "más de 4";

        public RouteContainerViewHolder(View itemView) {
            super(itemView);
            this.compareRouteContainer = (LinearLayout) itemView.findViewById(R.id.compareRouteContainer);
            this.oldRouteDuration = (TextView) itemView.findViewById(R.id.oldRouteDuration);
            this.newRouteDurationLabel = (TextView) itemView.findViewById(R.id.newRouteDurationLabel);
            this.newRouteDuration = (TextView) itemView.findViewById(R.id.newRouteDuration);
        }

        public void populate(int position){
            // Holders are recycled, so earlier segment rows are removed and both duration texts
            // are reset to the default color before this route is drawn. Otherwise the previous
            // route's rows or yellow highlight would remain.
            this.compareRouteContainer.removeAllViews();
            newRouteDuration.setTextColor(ContextCompat.getColor(context.getApplicationContext(),R.color.evaPaletteBlack8));
            newRouteDurationLabel.setTextColor(ContextCompat.getColor(context.getApplicationContext(),R.color.evaPaletteBlack8));
            // Comparison rows sit at odd positions; integer halving maps position 3 to route 1.
            position = position / 2;
            RescheduleRoute route = rescheduleItinerary.getRescheduleRoutes().get(position);
            List<RescheduleSegment> rescheduleSegments = route.getRescheduleSegments();

            int countNewSegments = 0;
            for (RescheduleSegment rescheduleSegment : rescheduleSegments) {
                List<Segment> oldSegments = rescheduleSegment.getOldSegments();
                List<Segment> newSegments = rescheduleSegment.getNewSegments();

                // Running total of new segments across all reschedule segments of the route, used
                // only as the analytics value below.
                countNewSegments = countNewSegments + rescheduleSegment.getNewSegments().size();

                // Old and new segments are paired by index up to the longer list, and the shorter
                // side is passed as null. With 3 old and 2 new segments, three rows are added and
                // the third has no new segment.
                int maxSize = Math.max(oldSegments.size(), newSegments.size());

                for (int i = 0; i < maxSize; i++) {
                    CompareSegmentsView compareSegmentsView = new CompareSegmentsView(context);

                    Segment oldSegment;
                    Segment newSegment;

                    if (i < oldSegments.size()) {
                        oldSegment = oldSegments.get(i);
                    } else {
                        oldSegment = null;
                    }

                    if (i < newSegments.size()) {
                        newSegment = newSegments.get(i);
                    } else {
                        newSegment = null;
                    }

                    // fill receives the pair, possibly with one side null, and each view is
                    // appended so rows keep segment order across all reschedule segments.
                    compareSegmentsView.fill(oldSegment, newSegment);
                    compareRouteContainer.addView(compareSegmentsView);
                    // The new side is empty when the old route had more segments
                    if (newSegment != null) {
                        compareSegmentsView.compare(newSegment.getChanges());
                    }

                }
            }
            // Both durations are formatted from the route's own old and new values, independent of
            // the segment rows built above.
            oldRouteDuration.setText(FlightRescheduleDateUtils.formatDuration(route.getOldDuration()));
            newRouteDuration.setText(FlightRescheduleDateUtils.formatDuration(route.getNewDuration()));

            // The new duration and its label switch to the yellow highlight only when the route's
            // change list contains ROUTE_DURATION_CHANGED. A null list leaves the default color
            // set at the start.
            List<Segment.Change> rescheduleRouteChanges = route.getChanges();
            if (rescheduleRouteChanges != null) {
                for(Segment.Change change : rescheduleRouteChanges) {
                    if (Segment.Change.ROUTE_DURATION_CHANGED.equals(change)) {
                        newRouteDurationLabel.setTextColor(ContextCompat.getColor(context.getApplicationContext(),R.color.evaPaletteDarkYellow5));
                        newRouteDuration.setTextColor(ContextCompat.getColor(context.getApplicationContext(),R.color.evaPaletteDarkYellow5));
                    }
                }
            }

            // Sent on every bind of a route whose segments changed. The value is
            // TRACK_MORE_THAN_FOUR when the route has over four reschedule segments, and otherwise
            // the new-segment total; for example, two reschedule segments with 1 and 2 new
            // segments send "3".
            if(route.isSegmentsHasChanged()){
                FlightRescheduleAppModule.get().getAnalyticsSender().trackAlternativeSegmentsInComparisonScreen(rescheduleSegments.size() > 4 ? TRACK_MORE_THAN_FOUR : String.valueOf(countNewSegments));
            }
        }
    }

}
