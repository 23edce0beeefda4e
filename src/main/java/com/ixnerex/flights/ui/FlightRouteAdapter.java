/*
 * Binds each IRoute in a list to a reused row of the flg_flight_route_row layout.
 * createViewHolderFromConvertView looks up the row's child views once into a FlightRouteHolder,
 * and fillHolderFromItem copies a route's airline, stop count, duration, baggage, endpoints and
 * day offset into them. The holder also caches the last airline id and stop count it drew, so a
 * recycled row skips redrawing those parts when they are unchanged. Taps on duration and stops are
 * reported as tracking events when the parent fragment implements FlightsAvailabilityTrackeable,
 * and a tap on the route detail area opens FlightDetailsFragment.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.analytics.FlightsAvailabilityTrackeable;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.api.domain.AbstractRoute;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;
import com.ixnerex.flights.util.FlightsResourceLocator;

import java.util.List;

public class FlightRouteAdapter extends FlightRouteBaseAdapter<FlightRouteAdapter.FlightRouteHolder> {

    /**
     * Read on each fillHolderFromItem call, so a change made through setShowRadioButton appears
     * only on rows bound after it.
     */
    private boolean             showRadioButton = true;
    /**
     * Used only to resolve the airline icon drawable shown beside the airline name.
     */
    private FlightsResourceLocator resourcesLocator = new FlightsResourceLocator();
    /**
     * Kept so a detail tap can open FlightDetailsFragment from it; its activity also supplies the
     * adapter's context in the constructor.
     */
    private Fragment              parentFragment;
    /**
     * Decides which short route label is passed to the details screen when a row's detail view is
     * tapped.
     */
    private AbstractFlightRouteView.FlightRouteType     flightRouteType;
    /**
     * Used as the details label only for MULTI_PART_ROUTE rows.
     */
    private String routeDescription;
    /**
     * Null when the parent fragment does not implement the tracking interface; every click
     * listener checks for null before reporting.
     */
    private FlightsAvailabilityTrackeable            flightsAvailabilityTrackeable;

    public FlightRouteAdapter(Fragment parentFragment, List<IRoute> items, AbstractFlightRouteView.FlightRouteType flightRouteType, String routeDescription) {
        super(parentFragment.getActivity(), R.layout.flg_flight_route_row, items);
        this.parentFragment = parentFragment;
        this.flightRouteType = flightRouteType;
        this.routeDescription = routeDescription;
        // A failed cast throws ClassCastException rather than yielding null, so the catch is what
        // turns a fragment without the interface into a null tracker.
        try {
        	flightsAvailabilityTrackeable = (FlightsAvailabilityTrackeable) parentFragment;
		} catch (ClassCastException e) {
			flightsAvailabilityTrackeable = null;
		}
    }
    
    /**
     * Fills a recycled holder from one route. Example: a row that last showed airline id X with 1
     * stop, rebound to a route whose first airline is also X with 1 stop, keeps its name, icon and
     * stop views as they are and only rewrites duration, baggage, endpoints, day offset, listeners
     * and radio button visibility.
     */
    @Override
    protected void fillHolderFromItem(final IRoute route, FlightRouteHolder flightRouteHolder) {
        // Only the first airline returned by the collection's iterator is shown; a null or empty
        // collection and a null first element both clear the name, icon and cached id, so a
        // recycled row does not keep an earlier route's airline.
        if (route.getAirlines() != null && !route.getAirlines().isEmpty()) {
            IAirline firstAirline = route.getAirlines().iterator().next();
            if (firstAirline != null) {
                // Compared with the id cached in the holder, so the name and icon are written only
                // when the row last showed a different airline or none.
                boolean isAlreadySetup = firstAirline.getId().equals(flightRouteHolder.airlineId);
                
                if (!isAlreadySetup) {
                    flightRouteHolder.airlineId = firstAirline.getId();
                    flightRouteHolder.fistAirlineTextView.setText(firstAirline.getName());
                    flightRouteHolder.fistAirlineTextView.setCompoundDrawablesWithIntrinsicBounds(resourcesLocator.getAirlineIconIdWithDefault(firstAirline.getId()), 0, 0, 0);
                }
            } else {
                flightRouteHolder.airlineId = null;
                flightRouteHolder.fistAirlineTextView.setText(null);
                flightRouteHolder.fistAirlineTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            flightRouteHolder.airlineId = null;
            flightRouteHolder.fistAirlineTextView.setText(null);
            flightRouteHolder.fistAirlineTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        
        // scales is null on a fresh holder, which forces the first draw; after that the stop views
        // are redrawn only when the count changes, e.g. a cached 2 and a new route with 0 redraws
        // with the no-stops text.
        if (flightRouteHolder.scales == null || route.getScaleCount() != flightRouteHolder.scales) {
        	flightRouteHolder.scales = route.getScaleCount();
        	setScaleCount(route.getScaleCount(), flightRouteHolder);
        }
        
        flightRouteHolder.totalDurationTextView.setText(CoreDateUtils.formatTimeWithUnits(route.getDuration()));
        // The duration view is not an interactive control; its listener only reports the tap as a
        // tracking event labelled duration.
        flightRouteHolder.totalDurationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
            	if (flightsAvailabilityTrackeable != null) {
            		flightsAvailabilityTrackeable.trackClickOnNotClickeableItineraryComponent("duration");
            	}
            }
        });
        
        // Every route given to this adapter has to be an AbstractRoute, because IRoute is cast
        // here to reach getBaggage.
        AbstractBaggage baggage = ((AbstractRoute) route).getBaggage();
        // Label and description are shown only when both title and description are non-blank;
        // otherwise both are hidden together, so a row never shows one without the other.
        if (baggage!=null && StringUtils.isNotBlank(baggage.getShortTitle()) && StringUtils.isNotBlank(baggage.getShortDescription()) ){
        	flightRouteHolder.baggageLabelView.setVisibility(View.VISIBLE);
        	flightRouteHolder.baggageDescriptionView.setVisibility(View.VISIBLE);

        	flightRouteHolder.baggageLabelView.setText(baggage.getShortTitle());
        	flightRouteHolder.baggageDescriptionView.setText(baggage.getShortDescription());
        }else{
        	flightRouteHolder.baggageLabelView.setVisibility(View.GONE);
        	flightRouteHolder.baggageDescriptionView.setVisibility(View.GONE);
        }
        
        flightRouteHolder.originTextView.setText(route.getFromCode());
        flightRouteHolder.originTimeTextView.setText(route.getDepartureTime());
        flightRouteHolder.destinationTextView.setText(route.getToCode());
        flightRouteHolder.destinationTimeTextView.setText(route.getArrivalTime());
        
        // Visibility is set in both branches so a recycled row drops any day offset shown for an
        // earlier route.
        if (StringUtils.isNotEmpty(route.getDaysDifference())) {
        	flightRouteHolder.daysDifferenceTextView.setVisibility(View.VISIBLE);
        	flightRouteHolder.daysDifferenceTextView.setText(route.getDaysDifference());
        } else {
        	flightRouteHolder.daysDifferenceTextView.setVisibility(View.GONE);
        }
        
        // When the holder has a detail view, tapping it opens FlightDetailsFragment for this
        // route.
        if(flightRouteHolder.routeDetailView!=null) {
        	flightRouteHolder.routeDetailView.setOnClickListener(new View.OnClickListener() {

        		@Override
        		public void onClick(View v) {
        			// Outbound and inbound rows get fixed localized labels, multi-part rows reuse
        			// the constructor's description, and any other type passes null.
        			String routeShortDescription = null;
        			switch(flightRouteType) {
						case OUTBOUND_ROUTE: routeShortDescription = getContext().getString(R.string.flgFlightOut); break;
						case INBOUND_ROUTE: routeShortDescription = getContext().getString(R.string.flgFlightIn); break;
						case MULTI_PART_ROUTE: routeShortDescription = routeDescription; break;
						default: break;
        			}
        			
        			FlightDetailsFragment.show(parentFragment, route, flightRouteType, routeShortDescription);
        		}
        	});
        }
        
        // Both visibilities are set on every bind because rows are reused and would otherwise keep
        // the previous route's radio state.
        if (showRadioButton) {
        	flightRouteHolder.routeRadioButton.setVisibility(View.VISIBLE);
        } else {
        	flightRouteHolder.routeRadioButton.setVisibility(View.GONE);
        }
    }

	@Override
    public void setShowRadioButton(boolean showRadioButton) {
		this.showRadioButton = showRadioButton;
	}
    
    /**
     * Sets the scale count text, icon and text color, and tracks clicks on it.
     */
    private void setScaleCount(int scaleCount, final FlightRouteHolder holder){
		int scalesTextStateList = 0;
		// Counts below 1 use the green selector and the no-stops text; otherwise the plural string
		// is picked by the count and also formatted with it, e.g. 2 selects the form for 2 and
		// inserts 2.
		if (scaleCount < 1) {
    		scalesTextStateList = R.drawable.flg_selector_text_green;
    		holder.scaleCountTextView.setText(getContext().getString(R.string.flgNoScales));
    	} else {
    		scalesTextStateList = R.drawable.flg_selector_text_lightblue_7;
    		holder.scaleCountTextView.setText(getContext().getResources().getQuantityString(R.plurals.flgScalesCount, scaleCount, scaleCount));
    	}
		// The stop icon goes in the top compound drawable slot, above the text.
		holder.scaleCountTextView.setCompoundDrawablesWithIntrinsicBounds(0, getScaleCountResId(scaleCount), 0, 0);
		// The selector chosen above is loaded as a ColorStateList, so the text color can follow
		// the view's state.
		holder.scaleCountTextView.setTextColor(getContext().getResources().getColorStateList(scalesTextStateList));
		
		holder.scaleCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
            	if (flightsAvailabilityTrackeable != null) {
            		flightsAvailabilityTrackeable.trackClickOnNotClickeableItineraryComponent("stops");
            	}
            }
        });
    }
    
    /**
     * Maps a stop count to an icon: 0, 1, 2 and 3 each have their own drawable, and every other
     * value, including counts above 3 and negative ones, uses flg_icon_four_scale.
     */
    private int getScaleCountResId(int scaleCount){
    	
    	int scaleCountResourceid;
    	if (scaleCount == 0){
    		scaleCountResourceid = R.drawable.flg_icon_no_scales;
    	}else if (scaleCount == 1){
    		scaleCountResourceid = R.drawable.flg_icon_one_scale;
    	}else if (scaleCount == 2){
    		scaleCountResourceid = R.drawable.flg_icon_two_scale;
    	}else if (scaleCount == 3){
    		scaleCountResourceid = R.drawable.flg_icon_three_scale;
    	}else{
    		scaleCountResourceid = R.drawable.flg_icon_four_scale;
    	}
    	
    	return scaleCountResourceid;

    }

    /**
     * Looks up each child view the bind step writes to once per inflated row, so later binds only
     * touch the cached references.
     */
    @Override
    protected FlightRouteHolder createViewHolderFromConvertView(View convertView) {
        FlightRouteHolder holder = new FlightRouteHolder();
        holder.setRouteRadioButton((RadioButton) findView(convertView, R.id.flightRadioButton));
        holder.setFistAirlineTextView((TextView) findView(convertView, R.id.airlineLogoAndName));
        holder.setDaysDifferenceTextView((TextView) findView(convertView, R.id.flightDaysDifference));
        holder.setOriginTextView((TextView) findView(convertView, R.id.flightDepartureAirportCode));
        holder.setOriginTimeTextView((TextView) findView(convertView, R.id.flightDepartureTime));
        holder.setTotalDurationTextView((TextView) findView(convertView, R.id.flightTotalTime));
        holder.setScaleCountTextView((TextView) findView(convertView, R.id.flightScaleCount));
        holder.setDestinationTextView((TextView) findView(convertView, R.id.flightArrivalAirportCode));
        holder.setDestinationTimeTextView((TextView) findView(convertView, R.id.flightArrivalTime));
        holder.setRouteDetailView(findView(convertView, R.id.routeDetail));
        // These three fields are assigned directly because the holder has no setters for them; the
        // adapter can reach the private fields since FlightRouteHolder is nested inside it.
        holder.generalInfoContainerView = findView(convertView, R.id.generalInfoContainer);
        
        holder.baggageLabelView = (TextView) findView(convertView, R.id.baggageLabel);
        holder.baggageDescriptionView = (TextView) findView(convertView, R.id.baggageDescription);
        return holder;
    }

    /**
     * Per-row cache of child views plus the last airline id and stop count drawn, which
     * fillHolderFromItem compares against to skip redundant updates.
     */
    public static class FlightRouteHolder {
    	
    	/**
    	 * Boxed so that null can mean no stop count has been drawn yet.
    	 */
    	private Integer scales;
        private TextView fistAirlineTextView;
        private TextView daysDifferenceTextView;
        private TextView originTextView;
        private TextView originTimeTextView;
        private TextView totalDurationTextView;
        private TextView scaleCountTextView;
        private TextView destinationTextView;
        private TextView destinationTimeTextView;
        private View routeDetailView;
        private RadioButton routeRadioButton;
        /**
         * Set to null after a bind with no first airline, so the next route that has an airline
         * always redraws the name and icon.
         */
        private String airlineId;
        private View generalInfoContainerView;
        private TextView baggageLabelView;
        private TextView baggageDescriptionView;

        public void setFistAirlineTextView(TextView fistAirlineTextView) {
            this.fistAirlineTextView = fistAirlineTextView;
        }
        
        public void setDaysDifferenceTextView(TextView daysDifferenceTextView) {
            this.daysDifferenceTextView = daysDifferenceTextView;
        }

        public void setRouteRadioButton(RadioButton routeRadioButton) {
            this.routeRadioButton = routeRadioButton;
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
