package com.ixnerex.travelkit.ui.flighttracker;

import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;

/**
 * How a flight status is shown: the label text and the colour resources of the label, its
 * background and the delay text.
 */
public class FlightStatusRepresentation {

	private int statusLabelColor = R.color.kitStatusWhite;
	private int statusLabelBackgroundColor = R.color.kitStatusWhite;
	private int statusDelayColor = R.color.kitStatusBlack;
	private int statusLabelText = R.string.kitStatusUnknown;

	public int getStatusLabelColor() {
		return statusLabelColor;
	}

	public int getStatusLabelBackgroundColor() {
		return statusLabelBackgroundColor;
	}

	public int getStatusDelayColor() {
		return statusDelayColor;
	}

	public int getStatusLabelText() {
		return statusLabelText;
	}

	private FlightStatusRepresentation with(int labelText, int stateColor) {
		statusLabelText = labelText;
		statusDelayColor = stateColor;
		statusLabelBackgroundColor = stateColor;
		return this;
	}

	/**
	 * The first matching state wins. Scheduled, active and landed flights are orange when delayed
	 * and green otherwise.
	 */
	public static FlightStatusRepresentation getFlightRepresentation(FlightStatus flightStatus) {
		FlightStatusRepresentation representation = new FlightStatusRepresentation();
		int onTimeColor = flightStatus.isDelayed() ? R.color.kitStatusOrange : R.color.kitStatusGreen;
		if (flightStatus.isScheduled()) {
			return representation.with(R.string.kitStatusScheduled, onTimeColor);
		} else if (flightStatus.isActive()) {
			return representation.with(R.string.kitStatusActive, onTimeColor);
		} else if (flightStatus.isLanded()) {
			return representation.with(R.string.kitStatusLanded, onTimeColor);
		} else if (flightStatus.isCancelled()) {
			return representation.with(R.string.kitStatusCancelled, R.color.kitStatusRed);
		} else if (flightStatus.isDiverted() || flightStatus.isRedirected()) {
			return representation.with(R.string.kitStatusDiverted, R.color.kitStatusYellowOrange);
		}
		// unknown, not operational or an unlisted status
		representation.statusLabelColor = R.color.kitStatusGrey;
		return representation;
	}
}
