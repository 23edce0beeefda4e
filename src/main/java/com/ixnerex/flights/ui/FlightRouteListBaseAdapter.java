/*
 * Binds IRoute items to row holders for a route options list. Each row shows the first airline's
 * icon, a scale count icon and text, the duration, the origin and destination codes with their
 * times, and an optional radio button. fillHolderFromItem overrides the FlightRouteBaseAdapter
 * hook and reads the views that were set on a FlightRouteHolder through its setters. A tap on a
 * row's detail view opens FlightDetailsFragment for that route, with a label chosen by the route
 * type. A single radio button flag covers every row and is applied on each bind.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;
import com.ixnerex.flights.util.FlightsResourceLocator;

import java.util.List;
import java.util.Set;

public abstract class FlightRouteListBaseAdapter extends FlightRouteBaseAdapter<FlightRouteListBaseAdapter.FlightRouteHolder> {

    /**
     * Applies to every row and is read in fillHolderFromItem on each bind, so a change shows only
     * once rows are rebound.
     */
    private boolean showRadioButton = true;

    /**
     * Host fragment for the details screen that opens when a row's detail view is tapped.
     */
    private Fragment fragment;
    private AbstractFlightRouteView.FlightRouteType flightRouteType;
    /**
     * Used only as the details label for MULTI_PART_ROUTE rows.
     */
    private String routeListDescription;
    private FlightsResourceLocator resourcesLocator = new FlightsResourceLocator();

    public FlightRouteListBaseAdapter(Fragment fragment, int resource, List<IRoute> items, AbstractFlightRouteView.FlightRouteType flightRouteType, String routeListDescription) {
        // The fragment's activity becomes the adapter context, so the fragment should be attached
        // when this runs.
        super(fragment.getActivity(), resource, items);
        this.fragment = fragment;
        this.flightRouteType = flightRouteType;
        this.routeListDescription = routeListDescription;
    }

    @Override
    public void setShowRadioButton(boolean showRadioButton) {
        this.showRadioButton = showRadioButton;
        // Rebinding here is what makes the new visibility reach rows that are already on screen.
        notifyDataSetChanged();
    }

    @Override
    protected void fillHolderFromItem(final IRoute item, FlightRouteHolder holder) {

        // Only the airline at index 0 of the set gets an icon.
        setAirlineIcon(item.getAirlines(), holder);
        setScaleCount(item.getScaleCount(), holder);

        holder.totalDurationTextView.setText(CoreDateUtils.formatTimeWithUnits(item.getDuration()));
        holder.originTextView.setText(item.getFromCode());
        holder.originTimeTextView.setText(item.getDepartureTime());
        holder.destinationTextView.setText(item.getToCode());
        holder.destinationTimeTextView.setText(item.getArrivalTime());

        // The detail view is optional, and rows without it get no click handling. A new listener
        // is set on every bind, so a recycled row opens the route it shows now, not one captured
        // earlier.
        if (holder.routeDetailView != null) {
            holder.routeDetailView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String routeShortDescription = null;
                    // Outbound and inbound routes use fixed labels, and multi-part routes use the
                    // description given at construction. Any other type passes a null label to the
                    // details screen.
                    switch(flightRouteType) {
                    case OUTBOUND_ROUTE:
                        routeShortDescription = getContext().getString(R.string.flgFlightOut);
                        break;
                    case INBOUND_ROUTE:
                        routeShortDescription = getContext().getString(R.string.flgFlightIn);
                        break;
                    case MULTI_PART_ROUTE:
                        routeShortDescription = routeListDescription;
                        break;
                    default:
                        break;    
                    }
                    
                    FlightDetailsFragment.show(fragment, item, flightRouteType, routeShortDescription);
                }
            });
        }

        if (showRadioButton) {
            holder.routeRadioButton.setVisibility(View.VISIBLE);
        } else {
            holder.routeRadioButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the scale count text and colour on every call, and the icon only when the holder has
     * one.
     */
    private void setScaleCount(int scaleCount, FlightRouteHolder holder) {

        if (holder.scaleCountIcon != null) {
            holder.scaleCountIcon.setImageDrawable(getContext().getResources().getDrawable(getScaleCountResId(scaleCount)));
        }

        int scaleCountTextColorStateListId;
        // A count below one is shown as direct, with green text and the no-scales string.
        // Otherwise scaleCount is passed both as the plural quantity and as the format argument,
        // so 2 selects the plural form for two and inserts 2, shown in light blue.
        if (scaleCount < 1) {
            scaleCountTextColorStateListId = R.drawable.flg_selector_text_green;
            holder.scaleCountTextView.setText(getContext().getString(R.string.flgNoScales));
        } else {
            scaleCountTextColorStateListId = R.drawable.flg_selector_text_lightblue_7;
            holder.scaleCountTextView.setText(getContext().getResources().getQuantityString(R.plurals.flgScalesCount, scaleCount, scaleCount));
        }

        holder.scaleCountTextView.setTextColor(getContext().getResources().getColorStateList(scaleCountTextColorStateListId));

    }

    /**
     * Chooses the icon selector by exact count: 0, 1 and 2 each have their own, and every value
     * above 2, such as 3 or 5, uses the three-scales selector.
     */
    private int getScaleCountResId(int scaleCount) {
        int scaleCountIconColorStateListId;
        if (scaleCount == 0) {
            scaleCountIconColorStateListId = R.drawable.flg_selector_icon_no_scales;
        } else if (scaleCount == 1) {
            scaleCountIconColorStateListId = R.drawable.flg_selector_icon_one_scale;
        } else if (scaleCount == 2) {
            scaleCountIconColorStateListId = R.drawable.flg_selector_icon_two_scales;
        } else {
            scaleCountIconColorStateListId = R.drawable.flg_selector_icon_three_scales;
        }
        return scaleCountIconColorStateListId;
    }

    private void setAirlineIcon(Set<? extends IAirline> airlines, FlightRouteHolder holder) {
        // For a Set, index 0 is whichever element its iterator yields first. An empty set passes a
        // null id to the locator's default-taking lookup.
        holder.firstAirlineIcon.setImageResource(resourcesLocator.getAirlineIconIdWithDefault(getAirlineIdAtIndex(airlines, 0)));
    }

    /**
     * Counts elements while iterating until it reaches the requested index, and returns null when
     * the set has no more than index elements. For example, index 1 on a two-airline set returns
     * the second id yielded.
     */
    private String getAirlineIdAtIndex(Set<? extends IAirline> airlines, int index) {
        String airlineId = null;
        int i = 0;
        for (IAirline airline : airlines) {
            if (i == index) {
                airlineId = airline.getId();
                break;
            }
            i++;
        }
        return airlineId;
    }

    /**
     * Container of one row's views, filled through the setters before binding. The enclosing
     * adapter reads the private fields directly.
     */
    public static class FlightRouteHolder {
        private RadioButton routeRadioButton;
        private ImageView firstAirlineIcon;
        private TextView originTextView;
        private TextView originTimeTextView;
        private TextView destinationTextView;
        private TextView destinationTimeTextView;
        private TextView totalDurationTextView;
        private ImageView scaleCountIcon;
        private TextView scaleCountTextView;
        private View routeDetailView;

        public void setRouteRadioButton(RadioButton routeRadioButton) {
            this.routeRadioButton = routeRadioButton;
        }

        public void setFirstAirlineIcon(ImageView firstAirlineIcon) {
            this.firstAirlineIcon = firstAirlineIcon;
        }

        public void setOriginTextView(TextView originTextView) {
            this.originTextView = originTextView;
        }

        public void setOriginTimeTextView(TextView originTimeTextView) {
            this.originTimeTextView = originTimeTextView;
        }

        public void setTotalDurationTextView(TextView totalDurationTextView) {
            this.totalDurationTextView = totalDurationTextView;
        }

        public void setScaleCountTextView(TextView scaleCountTextView) {
            this.scaleCountTextView = scaleCountTextView;
        }

        public void setDestinationTextView(TextView destinationTextView) {
            this.destinationTextView = destinationTextView;
        }

        public void setDestinationTimeTextView(TextView destinationTimeTextView) {
            this.destinationTimeTextView = destinationTimeTextView;
        }

        public void setRouteDetailView(View routeDetailView) {
            this.routeDetailView = routeDetailView;
        }
    }
}
