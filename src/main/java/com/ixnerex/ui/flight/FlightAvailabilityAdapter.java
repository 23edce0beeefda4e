/*
 * Feeds an ExpandableListView with flight results. Each group is one FlightAvailability, shown as
 * airline name and logo, itinerary count and price. Its children are that group's itineraries,
 * each shown as an outbound and an optional inbound route. Rows are recycled through holders kept
 * in the view tags, and the inbound part comes from a ViewStub inflated lazily per row view. When
 * an original price is given, group rows show the difference from it, with an indicator image for
 * higher, lower or equal.
 */
package com.ixnerex.ui.flight;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.domain.flight.FlightAvailability;
import com.ixnerex.domain.flight.Itinerary;
import com.ixnerex.domain.flight.Route;
import com.ixnerex.util.DateUtils;
import com.ixnerex.util.ResourcesLocator;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class FlightAvailabilityAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<FlightAvailability> data;
    private Activity activity;
    /**
     * Reference price for the comparison in getGroupView; null disables the comparison and shows
     * plain prices.
     */
    private Long originalPrice;

    public FlightAvailabilityAdapter(Activity activity, Long originalPrice) {
        this.activity = activity;
        this.data = new ArrayList<FlightAvailability>();
        this.originalPrice = originalPrice;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list are
     * not seen until setData runs again. A null argument is ignored and the current rows stay.
     */
    public void setData(List<FlightAvailability> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getItinerary(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions and hasStableIds returns false, so the list does not rely on ids
        // to track rows across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        FlightAvailability flight = data.get(groupPosition);
        Itinerary itinerary = flight.getItinerary(childPosition);

        ChildViewHolder holder;

        // A ViewStub can be inflated only once, so the inbound part is inflated the first time the
        // row shows an itinerary with an inbound route, and is hidden for itineraries without one.
        if (convertView == null) {
            // A new row view starts without the inbound part; the holder is stored as the tag so
            // recycled views reuse it.
            convertView = inflater.inflate(R.layout.flight_list_routes, null);
            holder = new ChildViewHolder();

            holder.outboundView = convertView.findViewById(R.id.outbound);
            holder.outboundText = (TextView) convertView.findViewById(R.id.outboundText);
            holder.outboundFrom = (TextView) convertView.findViewById(R.id.outboundFrom);
            holder.outboundFromTime = (TextView) convertView.findViewById(R.id.outboundFromTime);
            holder.outboundTo = (TextView) convertView.findViewById(R.id.outboundTo);
            holder.outboundToTime = (TextView) convertView.findViewById(R.id.outboundToTime);
            holder.outboundScale = (TextView) convertView.findViewById(R.id.outbound_scale);
            holder.outboundDuration = (TextView) convertView.findViewById(R.id.outbound_duration);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // holder.inboundView stays null until the stub has been inflated for this row view. Once
        // inflated, the stub is no longer in the hierarchy, so this block must run at most once
        // per row view.
        if (itinerary.hasInbound() && holder.inboundView == null) {
            ViewStub stub = (ViewStub) convertView.findViewById(R.id.stub_inbound);
            holder.inboundView = stub.inflate();

            holder.inboundText = (TextView) convertView.findViewById(R.id.inboundText);
            holder.inboundFrom = (TextView) convertView.findViewById(R.id.inboundFrom);
            holder.inboundFromTime = (TextView) convertView.findViewById(R.id.inboundFromTime);
            holder.inboundTo = (TextView) convertView.findViewById(R.id.inboundTo);
            holder.inboundToTime = (TextView) convertView.findViewById(R.id.inboundToTime);
            holder.inboundScale = (TextView) convertView.findViewById(R.id.inbound_scale);
            holder.inboundDuration = (TextView) convertView.findViewById(R.id.inbound_duration);
        }

        if (itinerary.hasOutbound()) {

            Route outbound = itinerary.getOutbound();
            int outboundRouteNumberOfScales = outbound.getScaleCount();

            // Zero scales uses the fixed no-scales string. Otherwise the plural resource picks the
            // wording for the count, so 1 and 3 scales can read differently, and the count is also
            // passed as the format argument.
            if (outboundRouteNumberOfScales == 0) {
                holder.outboundScale.setText(activity.getString(R.string.noScales));
            } else {
                holder.outboundScale.setText(convertView.getContext().getResources().getQuantityString(R.plurals.scalesCount, outboundRouteNumberOfScales, outboundRouteNumberOfScales));
            }

            holder.outboundFrom.setText(outbound.getFromCode());
            holder.outboundFromTime.setText(outbound.getDepartureTime());

            holder.outboundTo.setText(outbound.getToCode());
            holder.outboundToTime.setText(outbound.getArrivalTime());
            holder.outboundDuration.setText(DateUtils.formatTimeWithUnits(outbound.getDuration()));

            // The route label is shown only on screens of 7 inches or larger.
            if (ScreenUtils.is7InchesOrLarger()) {
                holder.outboundText.setVisibility(View.VISIBLE);
            }

            holder.outboundView.setVisibility(View.VISIBLE);

        } else {
            holder.outboundView.setVisibility(View.GONE);
        }

        if (itinerary.hasInbound()) {

            Route inbound = itinerary.getInbound();
            int inboundRouteNumberOfScales = inbound.getScaleCount();

            if (inboundRouteNumberOfScales == 0) {
                holder.inboundScale.setText(activity.getString(R.string.noScales));
            } else {
                holder.inboundScale.setText(convertView.getContext().getResources().getQuantityString(R.plurals.scalesCount, inboundRouteNumberOfScales, inboundRouteNumberOfScales));
            }

            // The inbound texts are written only when the route has at least one segment; the
            // section itself is still made visible below.
            if (inbound.getSegments().size() > 0) {
                holder.inboundFrom.setText(inbound.getFromCode());
                holder.inboundFromTime.setText(inbound.getDepartureTime());

                holder.inboundTo.setText(inbound.getToCode());
                holder.inboundToTime.setText(inbound.getArrivalTime());
                holder.inboundDuration.setText(DateUtils.formatTimeWithUnits(inbound.getDuration()));

                if (ScreenUtils.is7InchesOrLarger()) {
                    holder.inboundText.setVisibility(View.VISIBLE);
                }
            }

            holder.inboundView.setVisibility(View.VISIBLE);
        } else if (holder.inboundView != null) {
            holder.inboundView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is its itinerary count, matching the positions that getChild and
        // getChildView pass to getItinerary.
        return data.get(groupPosition).getItineraries().size();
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

        FlightAvailability flightAvailability = data.get(groupPosition);

        ViewHolder holder;
        ResourcesLocator resourcesLocator = new ResourcesLocator();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.flight_list_row, null);

            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.counter = (TextView) convertView.findViewById(R.id.counter);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.priceCurrency = (TextView) convertView.findViewById(R.id.priceCurrency);
            holder.priceIndicator = (ImageView) convertView.findViewById(R.id.price_indicator);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Airline airline = flightAvailability.getAirline();

        // A missing airline is shown the same way as a multi-airline result: generic label and
        // multiple-airlines icon.
        if (airline == null || airline.isMultipleAirlines()) {
            holder.name.setText(activity.getString(R.string.flight_airline_multi));
            holder.image.setImageResource(R.drawable.icon_multiple_airlines);

        } else {
            holder.name.setText(airline.getName());
            holder.image.setImageResource(resourcesLocator.getAirlineIconIdWithDefault(airline.getId()));
        }

        int counter = flightAvailability.getItineraries().size();
        // Exactly one itinerary uses the singular string. Any other count, including 0, goes
        // through the formatted string with the count.
        if (counter == 1) {
            holder.counter.setText(activity.getString(R.string.flight_counter_1));
        } else {
            holder.counter.setText(activity.getString(R.string.flight_counter, counter));
        }

        long price = flightAvailability.getPrice();
        String currency = flightAvailability.getCurrency().getMask();
        if(this.originalPrice == null) {
            holder.priceIndicator.setVisibility(View.GONE);
        } else {
            // The shown price becomes the difference from the original price, and the image level
            // picks the indicator: 0 equal, 1 higher, 2 lower. For example, 1200 against 1000
            // gives 200 at level 1, while 900 gives -100 at level 2, shown as 100 because the sign
            // is dropped.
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

        // The expand arrow is not cached in the holder, so it is looked up on every bind and
        // switched between up and down by the expanded state.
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

    /**
     * Caches the group row's child views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView counter;
        private TextView price;
        private ImageView priceIndicator;
        private TextView priceCurrency;
    }

    /**
     * Caches the child row's views; the inbound fields stay null until the inbound stub is
     * inflated for that row view.
     */
    public class ChildViewHolder {
        private TextView outboundText;
        private TextView outboundFrom;
        private TextView outboundFromTime;
        private TextView outboundTo;
        private TextView outboundToTime;
        private TextView outboundScale;
        private TextView outboundDuration;
        private View outboundView;

        private TextView inboundText;
        private TextView inboundFrom;
        private TextView inboundFromTime;
        private TextView inboundTo;
        private TextView inboundToTime;
        private TextView inboundScale;
        private TextView inboundDuration;
        private View inboundView;
    }
}
