package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.flights.R;

/**
 * A stop inside a route: a stopover of the same flight, or a connection to another flight (at
 * the same airport or at another one), with the airport and how long it lasts.
 */
public abstract class AbstractFlightRouteStopView extends LinearLayout {

	public enum FlightStopType {
		STOPOVER(R.string.flgStopTypeStopover),
		CONECTION_WITH_FLIGHT_CHANGE(R.string.flgStopTypeFlightChange),
		CONECTION_WITH_AIRPORT_CHANGE(R.string.flgStopTypeAirportChange);

		private int labelResId;

		private FlightStopType(int labelResId) {
			this.labelResId = labelResId;
		}

		public int getLabelResId() {
			return labelResId;
		}
	}

	public AbstractFlightRouteStopView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
	}

	/**
	 * Runs during construction, so it must return a constant.
	 */
	protected abstract int getLayoutResId();

	public void updateView(FlightStopType stopType, String airportDescription, String duration) {
		((TextView) findViewById(R.id.stopTypeLabel)).setText(stopType.getLabelResId());
		((TextView) findViewById(R.id.stopAirport)).setText(airportDescription);
		((TextView) findViewById(R.id.stopDuration)).setText(duration);
	}
}
