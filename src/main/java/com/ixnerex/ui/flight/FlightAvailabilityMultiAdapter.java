/*
 * Feeds an ExpandableListView with multi-destination flight results. Each group is a
 * FlightAvailabilityMulti shown as airline, logo and price, and its single child lists every route
 * of that result stacked vertically. Child rows are rebuilt on each bind by clearing a container
 * and inflating one route view per route. Group rows reuse holders stored in view tags, and given
 * an original price a group shows the difference from it with an indicator image.
 */
package com.ixnerex.ui.flight;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.domain.flight.FlightAvailabilityMulti;
import com.ixnerex.domain.flight.Route;
import com.ixnerex.util.DateUtils;
import com.ixnerex.util.ResourcesLocator;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class FlightAvailabilityMultiAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private List<FlightAvailabilityMulti> data;
    private Activity activity;
    /**
     * Reference price for the group rows; null shows plain prices without the indicator.
     */
    private Long originalPrice;

    public FlightAvailabilityMultiAdapter(Activity activity, Long originalPrice) {
        this.activity = activity;
        this.data = new ArrayList<FlightAvailabilityMulti>();
        this.originalPrice = originalPrice;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the list into the adapter's own list and refreshes the views; null keeps the current
     * data.
     */
    public void setData(List<FlightAvailabilityMulti> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getRoutes().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions and hasStableIds returns false, so rows are not tracked by id across
        // data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        FlightAvailabilityMulti flight = data.get(groupPosition);
        List<Route> routes = flight.getRoutes();

        ChildViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.flight_list_routes_multi, null);

            holder = new ChildViewHolder();
            holder.routesPlaceholder = (LinearLayout) convertView.findViewById(R.id.routes_placeholder);

            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }


        // A recycled child view still holds the route views of the group it showed before, so they
        // are removed before this group's routes are added.
        holder.routesPlaceholder.removeAllViews();

        for (Route route : routes) {

            // One route view is inflated per route on every bind; only the container is reused
            // across binds.
            View routeView = mInflater.inflate(R.layout.flight_route, null);

            int scalesAndStopoverCount = route.getScaleCount();

            String scaleText;

            // Zero scales shows the no-scales text. Otherwise the plural resource picks the
            // wording for the count and also receives it as the format argument.
            if (scalesAndStopoverCount == 0) {
                scaleText = activity.getString(R.string.noScales);
            } else {
                scaleText = activity.getResources().getQuantityString(R.plurals.scalesCount, scalesAndStopoverCount, scalesAndStopoverCount);
            }

            ((TextView) routeView.findViewById(R.id.routeFrom)).setText(route.getFromCode());
            ((TextView) routeView.findViewById(R.id.routeFromTime)).setText(route.getDepartureTime());
            ((TextView) routeView.findViewById(R.id.routeTo)).setText(route.getToCode());
            ((TextView) routeView.findViewById(R.id.routeToTime)).setText(route.getArrivalTime());

            ((TextView) routeView.findViewById(R.id.routeScale)).setText(scaleText);

            ((TextView) routeView.findViewById(R.id.routeDuration)).setText(DateUtils.formatTimeWithUnits(route.getDuration()));

            // The route label is shown only when ScreenUtils reports a 10-inch screen in
            // landscape.
            if (ScreenUtils.is10InchesLand()) {
                ((TextView) routeView.findViewById(R.id.routeText)).setVisibility(View.VISIBLE);
            }

            // Each route gets wrap-content size and a top margin, read in pixels from the
            // flightMultiMarginTop dimension, to space the routes apart.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int marginTop = activity.getResources().getDimensionPixelSize(R.dimen.flightMultiMarginTop);
            layoutParams.setMargins(0, marginTop, 0, 0);

            holder.routesPlaceholder.addView(routeView, layoutParams);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the view that lists all of its routes.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        FlightAvailabilityMulti flightAvailability = data.get(groupPosition);

        ViewHolder holder;
        ResourcesLocator resourcesLocator = new ResourcesLocator();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.flight_list_row, null);

            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.counter = (TextView) convertView.findViewById(R.id.counter);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.priceIndicator = (ImageView) convertView.findViewById(R.id.price_indicator);
            holder.priceCurrency = (TextView) convertView.findViewById(R.id.priceCurrency);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Airline airline = flightAvailability.getAirline();
        // No airline, or a multi-airline result, shows the generic multi-airline label and icon.
        if (airline == null || airline.isMultipleAirlines()) {
            holder.name.setText(activity.getString(R.string.flight_airline_multi));
            holder.image.setImageResource(R.drawable.icon_multiple_airlines);
        } else {
            holder.name.setText(airline.getName());
            holder.image.setImageResource(resourcesLocator.getAirlineIconIdWithDefault(airline.getId()));
        }

        long price = flightAvailability.getPrice();
        String currency = flightAvailability.getCurrency().getMask();
        if(this.originalPrice == null) {
            holder.priceIndicator.setVisibility(View.GONE);
        } else {
            // The price becomes the difference from the original price, and the level picks the
            // indicator image: 0 equal, 1 higher, 2 lower. For example, 800 against 1000 gives
            // -200 at level 2, shown as 200.
            price -= this.originalPrice;
            if(price == 0) {
                holder.priceIndicator.setImageLevel(0);
            }
            if(price > 0) {
                holder.priceIndicator.setImageLevel(1);
            }
            if(price < 0) {
                holder.priceIndicator.setImageLevel(2);
                price *= -1;
            }
            holder.priceIndicator.setVisibility(View.VISIBLE);
        }
        holder.priceCurrency.setText(currency);
        holder.price.setText(Utils.formatPrice(price));

        // The expand arrow is looked up on each bind rather than cached, then set by the expanded
        // state.
        ImageView indicator = (ImageView) convertView.findViewById(R.id.indicator);

        if (isExpanded) {
            indicator.setImageResource(R.drawable.up_arrow_selector);
        } else {
            indicator.setImageResource(R.drawable.down_arrow_selector);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView counter;
        public TextView price;
        public ImageView priceIndicator;
        private TextView priceCurrency;
    }

    /**
     * Holds only the container; route views are not cached because their number differs per group.
     */
    public class ChildViewHolder {
        public LinearLayout routesPlaceholder;
    }
}
