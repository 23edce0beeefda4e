/*
 * Renders one flight segment of a booking itinerary. It inflates a fixed segment layout into
 * itself, fills in departure and arrival date, time and place, and colours the time labels for
 * outbound or inbound. It adds one view per stopover and, when a following segment is given,
 * appends a connection row with the layover time. Later calls reuse the two containers found at
 * construction, and the stored inflater builds the connection rows.
 */
package com.ixnerex.ui.flight.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.domain.flight.Segment;
import com.ixnerex.domain.flight.Stopover;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

import java.util.Calendar;
import java.util.Date;

public class FlightBookingDetailsView extends LinearLayout {

	/**
	 * Kept from init so that connection rows can be inflated later without fetching the service
	 * again.
	 */
	private LayoutInflater inflater;
	private ViewGroup stopOverContainer;
	private ViewGroup segmentConectionContainer;

	public FlightBookingDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FlightBookingDetailsView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because the layout is attached to this view, its widgets become descendants, and this
		// view's findViewById can find the containers and labels.
		inflater.inflate(R.layout.flight_details_route_segment, this, true);
		stopOverContainer = (ViewGroup) this.findViewById(R.id.stopOverContainer);
		segmentConectionContainer = (ViewGroup) this.findViewById(R.id.segmentConectionContainer);
		setOrientation(VERTICAL);

	}

	/**
	 * When withGreenBackground is true, both time labels get the outbound drawable; when false,
	 * they get the inbound one. Passing null as nextSegment skips the connection row.
	 */
	public void setDepartureAndArrivalDetails(Segment segment, boolean withGreenBackground, Segment nextSegment) {
		((TextView) this.findViewById(R.id.departure_date)).setText(DateUtils.formatShortFormLabelFlight(segment.getDepartureDateTime()));
		((TextView) this.findViewById(R.id.departure_time)).setText(DateUtils.getTimeformatUTC(segment.getDepartureDateTime()));
		((TextView) this.findViewById(R.id.departure_location)).setText(getContext().getString(R.string.flight_departure_from,
				segment.getFromDescription(), segment.getFromCode()));
		((TextView) this.findViewById(R.id.arrival_date)).setText(DateUtils.formatShortFormLabelFlight(segment.getArrivalDateTime()));
		((TextView) this.findViewById(R.id.arrival_time)).setText(DateUtils.getTimeformatUTC(segment.getArrivalDateTime()));
		((TextView) this.findViewById(R.id.arrival_location)).setText(getContext().getString(R.string.flight_arrival_to,
				segment.getToDescription(), segment.getToCode()));
		
		// setear el time background dependiendo si es ida o vuelta
		if(withGreenBackground){ 
			((TextView) this.findViewById(R.id.departure_time)).setBackgroundResource(R.drawable.outbound_time_display);
			((TextView) this.findViewById(R.id.arrival_time)).setBackgroundResource(R.drawable.outbound_time_display);
		} else { 
			((TextView) this.findViewById(R.id.departure_time)).setBackgroundResource(R.drawable.inbound_time_display);
			((TextView) this.findViewById(R.id.arrival_time)).setBackgroundResource(R.drawable.inbound_time_display);
		}
		
		
		// Each stopover of the segment gets its own view, appended to the stopover container in
		// the order the segment lists them.
		for (Stopover stopover : segment.getStopovers()) {
			FlightRouteStopoverView stopoverView = new FlightRouteStopoverView(getContext());
			stopoverView.setStopover(stopover);
			stopOverContainer.addView(stopoverView);
		}
		
		// Añadir los tiempos de conexion
		if(nextSegment != null){
			// With attachToRoot false, inflate returns the new row itself, which is then appended to
			// segmentConectionContainer. The lookups below therefore search only the new row.
			View connectionView = inflater.inflate(R.layout.flight_details_route_segment_stopover, segmentConectionContainer, false);
			segmentConectionContainer.addView(connectionView);

			// The layover runs from this segment's arrival to the next segment's departure,
			// counted in whole minutes and split into hours and remainder. Arriving at 10:15 and
			// leaving at 12:05 gives 110 minutes, shown as 1 hour and 50 minutes.
			Date horaFinSegmento = segment.getArrivalDateTime();
			Date horaInicioSegmento = nextSegment.getDepartureDateTime();
			Calendar begin = Calendar.getInstance();
			Calendar end = Calendar.getInstance();
			begin.setTime(horaFinSegmento);
			end.setTime(horaInicioSegmento);
			long horaInicio = begin.getTimeInMillis();
			long horaFin = end.getTimeInMillis();
			long duracionMinutos = (horaFin - horaInicio) / 60000;
			int hours = (int) duracionMinutos / 60;
			int minutes = (int) duracionMinutos % 60;
			// Equal arrival and departure codes get the clock icon and the connection label, with
			// the cost layout hidden. Differing codes get the bus icon and the airport-change
			// label, with the cost layout shown.
			if(segment.getToCode().equals(nextSegment.getFromCode())){
				((TextView) connectionView.findViewById(R.id.stopoverLabel)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock, 0,0,0);
				((TextView) connectionView.findViewById(R.id.stopoverLabel)).setCompoundDrawablePadding(6);
				((TextView) connectionView.findViewById(R.id.stopoverLabel)).setText(getContext().getString(R.string.flight_conection_label,
						segment.getToDescription(), DateUtils.formatTimeWithUnits(hours, minutes))); 
				connectionView.findViewById(R.id.costLabelLayout).setVisibility(View.GONE);
			} else {
				//TODO diferenciar si el cambio es por aeropuerto o es un bus entre aeropuertos distintos
				((TextView) connectionView.findViewById(R.id.stopoverLabel)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bus, 0,0,0);
				((TextView) connectionView.findViewById(R.id.stopoverLabel)).setCompoundDrawablePadding(6);
				((TextView) connectionView.findViewById(R.id.stopoverLabel)).setText(getContext().getString(R.string.flight_conection_with_airport_change_label,
						segment.getToDescription(), DateUtils.formatTimeWithUnits(hours, minutes))); 
				connectionView.findViewById(R.id.costLabelLayout).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Sets both time labels to the outbound drawable, the same result as passing true for
	 * withGreenBackground.
	 */
	public void setTimeWithGreenBackground(){
		((TextView) this.findViewById(R.id.departure_time)).setBackgroundResource(R.drawable.outbound_time_display);
		((TextView) this.findViewById(R.id.arrival_time)).setBackgroundResource(R.drawable.outbound_time_display);
	}
	
	/**
	 * Sets both time labels to the inbound drawable, the same result as passing false for
	 * withGreenBackground.
	 */
	public void setTimeWithBlueBackground(){
		((TextView) this.findViewById(R.id.departure_time)).setBackgroundResource(R.drawable.inbound_time_display);
		((TextView) this.findViewById(R.id.arrival_time)).setBackgroundResource(R.drawable.inbound_time_display);
	}
}
