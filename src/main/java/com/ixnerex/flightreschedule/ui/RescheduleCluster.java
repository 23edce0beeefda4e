/*
 * Base row holder for reschedule alternatives in a RecyclerView. It wires the
 * compare-against-original button and turns a route's new segments into a
 * RescheduleRouteView.RouteViewHolder. Subclasses supply populateView and checkCluster, and they
 * call the protected helpers while binding.
 */
package com.ixnerex.flightreschedule.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.ixnerex.commons.android.utils.AirlineResourcesLocator;
import com.ixnerex.flightreschedule.R;
import com.ixnerex.flightreschedule.domain.RescheduleItinerary;
import com.ixnerex.flightreschedule.domain.RescheduleRoute;
import com.ixnerex.flightreschedule.domain.Segment;
import com.ixnerex.flightreschedule.utils.FlightRescheduleDateUtils;

public abstract class RescheduleCluster extends RecyclerView.ViewHolder {
	
	private Button compareReservation;

	public RescheduleCluster(final View itemView) {
		super(itemView);
		// The button is looked up once; each call to setCompareReservationClickListener replaces
		// its click listener.
		compareReservation = (Button) itemView.findViewById(R.id.compareAgainstOriginal);
	}
	
	protected void setCompareReservationClickListener(final RescheduleListFragment.CompareAlternativeListener compareReservationClickListener, final String alternativeId) {
		// Kept so the anonymous listener can pass this holder, because inside the listener "this"
		// refers to the listener itself.
		final RescheduleCluster cluster = this;
		
		compareReservation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// With a null listener, clicks do nothing; otherwise onCheckCluster runs before
				// compareAlternative, both with the same id and holder.
				if(compareReservationClickListener != null) {
					compareReservationClickListener.onCheckCluster(alternativeId, cluster);
					compareReservationClickListener.compareAlternative(alternativeId, cluster);
				}
			}
			
		});
	}
	
	protected RescheduleRouteView.RouteViewHolder createRouteViewHolderFromRoute(final RescheduleRoute route) {
		AirlineResourcesLocator resourcesLocator = new AirlineResourcesLocator();
		
		RescheduleRouteView.RouteViewHolder routeViewHolder = new RescheduleRouteView.RouteViewHolder();
		routeViewHolder.setHasChanged(route.hasChanges());
		// Airline name, logo and departure data come from the new departure segment, and arrival
		// data from the new arrival segment; day difference, stop count and total duration come
		// from the route itself.
		Segment departureSegment = route.getNewDepartureSegment();
		Segment arrivalSegment = route.getNewArrivalSegment();
		int airlineLogo = resourcesLocator.getAirlineIconIdWithDefault(departureSegment.getMarketingCarrier().getCode());
		routeViewHolder.setAirlineLogoId(airlineLogo);
		routeViewHolder.setAirlineName(departureSegment.getMarketingCarrier().getDescription());
		routeViewHolder.setDepartureAirportCode(departureSegment.getDepartureAirport());
		routeViewHolder.setDepartureTime(departureSegment.getDepartureTimeZonedDateTime());
		routeViewHolder.setArrivalAirportCode(arrivalSegment.getArrivalAirport());
		routeViewHolder.setArrivalTime(arrivalSegment.getArrivalTimeZonedDateTime());
		routeViewHolder.setDifferenceDays(route.getNewArrivesOtherDay());
		routeViewHolder.setScaleCount(route.getNewScaleCount());
		routeViewHolder.setTotalTime(FlightRescheduleDateUtils.formatDuration(route.getNewDuration()));
		return routeViewHolder;
	}
	
	public abstract void populateView(final RescheduleItinerary alternative, final View.OnClickListener onClickListener);
	
	public abstract void checkCluster();
	
}
