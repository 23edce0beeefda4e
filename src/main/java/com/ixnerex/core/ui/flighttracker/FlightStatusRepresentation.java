/*
 * Turns a FlightStatus into Android resource ids for the status badge text, its text and
 * background colors, and the color of the delay text. The static factory tests the status
 * predicates in a fixed order and the first match decides the look. The adapter reads the getters
 * to paint each row.
 */
package com.ixnerex.core.ui.flighttracker;

import com.ixnerex.android.core.R;
import com.ixnerex.core.domain.flight.tracker.FlightStatus;

public class FlightStatusRepresentation {

	private static final int GREEN = R.color.green;
	private static final int YELLOW_ORANGE = R.color.yellowOrange;
	private static final int ORANGE = R.color.orange;
	private static final int RED = R.color.red;
	private static final int GRAY = R.color.grey10;
	private static final int WHITE = R.color.white;
	private static final int BLACK = R.color.black;
	

	/**
	 * Each of the four int fields holds an Android resource id, a color or string resource, not a
	 * resolved color value.
	 */
	private int statusLabelColor;
	private int statusLabelBackgroundColor;
	private int statusDelayColor;
	/**
	 * String resource id for the badge; it stays 0 when no status branch matches.
	 */
	private int statusLabelText;

	public int getStatusLabelColor() {
		return statusLabelColor;
	}

	public void setStatusLabelColor(int statusLabelColor) {
		this.statusLabelColor = statusLabelColor;
	}

	public int getStatusLabelBackgroundColor() {
		return statusLabelBackgroundColor;
	}

	public void setStatusLabelBackgroundColor(int statusLabelBackgroundColor) {
		this.statusLabelBackgroundColor = statusLabelBackgroundColor;
	}

	public int getStatusDelayColor() {
		return statusDelayColor;
	}

	public void setStatusDelayColor(int statusDelayColor) {
		this.statusDelayColor = statusDelayColor;
	}

	public int getStatusLabelText() {
		return statusLabelText;
	}

	public void setStatusLabelText(int statusLabelText) {
		this.statusLabelText = statusLabelText;
	}

	/**
	 * Scheduled, active and landed share one rule: orange for badge and delay when delayed, green
	 * otherwise. Cancelled is red, unknown or not operational is gray text on white with black
	 * delay text, and diverted or redirected is yellow-orange. For example, a landed delayed
	 * flight gets the landed label in white on orange. If no predicate matches, the text id stays
	 * 0, the label color stays white, and the background and delay colors keep the int default 0.
	 */
	public static FlightStatusRepresentation getFlightRepresentation(FlightStatus flightStatus) {
		FlightStatusRepresentation representation = new FlightStatusRepresentation();
		// Defaults are set before branching so every branch except the unknown one can rely on
		// white badge text.
		representation.setStatusLabelText(0);
		representation.setStatusLabelColor(WHITE);

		if (flightStatus.isScheduled()) {
			representation.setStatusLabelText(R.string.scheduled);
			if (flightStatus.isDelayed()) {
				representation.setStatusDelayColor(ORANGE);
				representation.setStatusLabelBackgroundColor(ORANGE);
			} else {
				representation.setStatusDelayColor(GREEN);
				representation.setStatusLabelBackgroundColor(GREEN);
			}
		} else if (flightStatus.isActive()) {
			representation.setStatusLabelText(R.string.active);
			if (flightStatus.isDelayed()) {
				representation.setStatusDelayColor(ORANGE);
				representation.setStatusLabelBackgroundColor(ORANGE);
			} else {
				representation.setStatusDelayColor(GREEN);
				representation.setStatusLabelBackgroundColor(GREEN);
			}
		} else if (flightStatus.isLanded()) {
			representation.setStatusLabelText(R.string.landed);
			if (flightStatus.isDelayed()) {
				representation.setStatusDelayColor(ORANGE);
				representation.setStatusLabelBackgroundColor(ORANGE);
			} else {
				representation.setStatusDelayColor(GREEN);
				representation.setStatusLabelBackgroundColor(GREEN);
			}
		} else if (flightStatus.isCancelled()) {
			representation.setStatusLabelText(R.string.cancelled);
			representation.setStatusDelayColor(RED);
			representation.setStatusLabelBackgroundColor(RED);
		} else if (flightStatus.isUnknown() || flightStatus.isNotOperational()) {
			representation.setStatusLabelText(R.string.unknown);
			representation.setStatusDelayColor(BLACK);
			representation.setStatusLabelColor(GRAY);
			representation.setStatusLabelBackgroundColor(WHITE);
		} else if (flightStatus.isDiverted() || flightStatus.isRedirected()) {
			representation.setStatusLabelText(R.string.diverted);
			representation.setStatusDelayColor(YELLOW_ORANGE);
			representation.setStatusLabelBackgroundColor(YELLOW_ORANGE);
		}

		return representation;
	}
}
