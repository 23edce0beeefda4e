/*
 * List adapter that draws one row per FlightStatus: a status badge, a departure block and an
 * arrival block. fillHolderFromItem asks FlightStatusRepresentation for resource ids, paints the
 * badge, then fills departure and arrival through helpers that turn null dates, terminals and
 * gates into a dash. View lookups happen once per recycled row view in
 * createViewHolderFromConvertView. Airport names appear only after the owning fragment has
 * attached resolved airports to the items and refreshed the adapter; until then rows show bare
 * codes.
 */
package com.ixnerex.core.ui.flighttracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.core.domain.flight.tracker.FlightStatus;

import java.util.Date;
import java.util.List;

public class FlightTrackerResultAdapter extends BaseHolderArrayAdapter<FlightStatus, FlightTrackerResultAdapter.FlightTrackerViewHolder> {

	public FlightTrackerResultAdapter(Activity context, List<FlightStatus> flightsStatus, int layout) {
		super(context, layout, flightsStatus);
	}

	@SuppressLint("UseValueOf")
	@Override
	protected void fillHolderFromItem(FlightStatus item, FlightTrackerViewHolder holder) {
		// Representation ids are resolved through the context, so they must be real string and
		// color resources.
		FlightStatusRepresentation representation = FlightStatusRepresentation.getFlightRepresentation(item);
		holder.flightStateLabel.setText(getContext().getString(representation.getStatusLabelText()));
		holder.flightStateLabel.setTextColor(getContext().getResources().getColor(representation.getStatusLabelColor()));
		holder.flightStateLabel.setBackgroundColor(getContext().getResources().getColor(representation.getStatusLabelBackgroundColor()));
		completeFlightStatusDepartureDetails(item, holder);
		completeFlightStatusArrivalDetails(item, holder);
	}

	/**
	 * Shows the bare code, or code plus airport name once an airport has been attached, e.g. from
	 * code ABC with airport name Central gives ABC - Central.
	 */
	private void completeFlightStatusDepartureDetails(FlightStatus status, FlightTrackerViewHolder holder) {
		if (status.getFromAirport() != null) {
			holder.departureAirport.setText(status.getFrom() + " - " + status.getFromAirport().getName());
		} else {
			holder.departureAirport.setText(status.getFrom());
		}

		// getDepartureTime() must return an object here; only the scheduled gate date inside it
		// may be null, and getFlightDate and getFlightTime print a dash for that.
		Date departureScheduleDate = status.getDepartureTime().getScheduledGate();
		// isDepartureTimePast picks between two string-resource pairs for the day and time
		// captions; both day strings are formatted with the same scheduled date.
		if (status.isDepartureTimePast()) {
			holder.departureScheduledDay.setText(getContext().getString(R.string.departureYesterdayDay, getFlightDate(departureScheduleDate)));
			holder.departuredTimeLabel.setText(R.string.departureYesterdayTime);
		} else {
			holder.departureScheduledDay.setText(getContext().getString(R.string.departureTodayTomorrowDay, getFlightDate(departureScheduleDate)));
			holder.departuredTimeLabel.setText(R.string.departureTodayTomorrowTime);
		}
		holder.departureScheduledTime.setText(getFlightTime(departureScheduleDate));
		holder.departuredTime.setText(getFlightTime(status.getDepartureflightRealTime()));

		setDepartureFlightTimeDelay(status, holder);

		holder.departuredTerminalGate.setText(getFlightTerminalGate(status.getDepartureTerminal(), status.getDepartureGate()));
	}

	/**
	 * Mirrors the departure block for the destination side, reading arrival times, terminal and
	 * gate instead.
	 */
	private void completeFlightStatusArrivalDetails(FlightStatus status, FlightTrackerViewHolder holder) {
		if (status.getToAirport() != null) {
			holder.arrivalAirport.setText(status.getTo() + " - " + status.getToAirport().getName());
		} else {
			holder.arrivalAirport.setText(status.getTo());
		}

		Date arrivalScheduledDate = status.getArrivalTime().getScheduledGate();
		if (status.isArrivalTimePast()) {
			holder.arrivalSheduledDay.setText(getContext().getString(R.string.arrivalYesterdayDay, getFlightDate(arrivalScheduledDate)));
			holder.arrivalTimeLabel.setText(R.string.arrivalYesterdayTime);
		} else {
			holder.arrivalSheduledDay.setText(getContext().getString(R.string.arrivalTodayTomorrowDay, getFlightDate(arrivalScheduledDate)));
			holder.arrivalTimeLabel.setText(R.string.arrivalTodayTomorrowTime);
		}
		holder.arrivalScheduledTime.setText(getFlightTime(arrivalScheduledDate));
		holder.arrivalTime.setText(getFlightTime(status.getArrivalflightRealTime()));

		setArrivalFlightTimeDelay(status, holder);

		holder.arrivalTerminalGate.setText(getFlightTerminalGate(status.getArrivalTerminal(), status.getArrivalGate()));
	}

	/**
	 * Abbreviated weekday, unpadded day, full month name and four-digit year; a null date gives a
	 * dash.
	 */
	private String getFlightDate(Date date) {
		return date == null ? "-" : DateUtils.format(date, "EE d MMMM yyyy");
	}

	/**
	 * A null date yields a bare dash without the flightTime wrapper; otherwise the 24-hour HH:mm
	 * value is inserted into that string resource.
	 */
	private String getFlightTime(Date date) {
		String flightDate = "-";
		if (date != null) {
			flightDate = getContext().getString(R.string.flightTime, DateUtils.format(date, "HH:mm"));
		}
		return flightDate;
	}

	/**
	 * The delay text is shown only when the departure times pass flightTimesNotNull and the flight
	 * is not cancelled, not operational or unknown. The minute difference decides the text:
	 * positive means delayed, negative means early, and zero means on time, except that an active
	 * flight hides the text at zero. The text color comes from the representation's delay color.
	 */
	private void setDepartureFlightTimeDelay(FlightStatus status, FlightTrackerViewHolder holder) {
		if (status.flightTimesNotNull(status.getDepartureTime()) && !status.isCancelled() && !status.isNotOperational() && !status.isUnknown()) {
			// VISIBLE is set explicitly because a recycled row may still carry GONE from an
			// earlier item.
			holder.departuredState.setVisibility(View.VISIBLE);
			int flightDelayMinutes = status.getFlightDifferenceMinutes(status.getDepartureTime());
			if (flightDelayMinutes == 0) {
				if (!status.isActive()) {
					holder.departuredState.setText(R.string.inTime);
				} else {
					holder.departuredState.setVisibility(View.GONE);
				}
			} else if (flightDelayMinutes > 0) {
				holder.departuredState.setText(getContext().getResources().getString(R.string.delayedTime, Integer.toString(flightDelayMinutes)));
			} else {
				// Negative minutes are shown as their absolute value, e.g. -7 becomes 7 in the
				// early-time text.
				flightDelayMinutes = Math.abs(flightDelayMinutes);
				holder.departuredState.setText(getContext().getResources().getString(R.string.beforeTime, Integer.toString(flightDelayMinutes)));
			}
			FlightStatusRepresentation representation = FlightStatusRepresentation.getFlightRepresentation(status);
			holder.departuredState.setTextColor(getContext().getResources().getColor(representation.getStatusDelayColor()));
		} else {
			holder.departuredState.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rules as the departure delay, except that zero minutes always shows the on-time text,
	 * also for active flights.
	 */
	private void setArrivalFlightTimeDelay(FlightStatus status, FlightTrackerViewHolder holder) {
		if (status.flightTimesNotNull(status.getArrivalTime()) && !status.isCancelled() && !status.isNotOperational() && !status.isUnknown()) {
			holder.arrivalState.setVisibility(View.VISIBLE);
			int flightDelayMinutes = status.getFlightDifferenceMinutes(status.getArrivalTime());
			if (flightDelayMinutes == 0) {
				holder.arrivalState.setText(R.string.inTime);
			} else if (flightDelayMinutes > 0) {
				holder.arrivalState.setText(getContext().getString(R.string.delayedTime, Integer.toString(flightDelayMinutes)));
			} else {
				flightDelayMinutes = Math.abs(flightDelayMinutes);
				holder.arrivalState.setText(getContext().getString(R.string.beforeTime, Integer.toString(flightDelayMinutes)));
			}
			FlightStatusRepresentation representation = FlightStatusRepresentation.getFlightRepresentation(status);
			holder.arrivalState.setTextColor(getContext().getResources().getColor(representation.getStatusDelayColor()));
		} else {
			holder.arrivalState.setVisibility(View.GONE);
		}
	}

	/**
	 * Joins terminal and gate with a slash and uses a dash for any missing part: terminal 1 with
	 * no gate gives 1/-, both null gives -/-.
	 */
	private String getFlightTerminalGate(String terminal, String gate) {
		String flightTerminalGate = (terminal == null ? "-" : terminal) + "/";
		flightTerminalGate += gate == null ? "-" : gate;
		return flightTerminalGate;
	}

	@Override
	protected FlightTrackerViewHolder createViewHolderFromConvertView(View convertView) {
		FlightTrackerViewHolder holder = new FlightTrackerViewHolder();
		holder.flightStateLabel = (TextView) convertView.findViewById(R.id.flightStateLabel);
		holder.departureScheduledDay = (TextView) convertView.findViewById(R.id.departureDay);
		holder.departureAirport = (TextView) convertView.findViewById(R.id.departureAirport);
		holder.departureScheduledTime = (TextView) convertView.findViewById(R.id.departureScheduledTime);
		holder.departuredTimeLabel = (TextView) convertView.findViewById(R.id.departureTimeLabel);
		holder.departuredTime = (TextView) convertView.findViewById(R.id.departureTime);
		holder.departuredState = (TextView) convertView.findViewById(R.id.departureState);
		holder.departuredTerminalGate = (TextView) convertView.findViewById(R.id.departureTerminalGate);
		holder.arrivalSheduledDay = (TextView) convertView.findViewById(R.id.arrivalDay);
		holder.arrivalAirport = (TextView) convertView.findViewById(R.id.arrivalAirport);
		holder.arrivalScheduledTime = (TextView) convertView.findViewById(R.id.arrivalScheduledTime);
		holder.arrivalTimeLabel = (TextView) convertView.findViewById(R.id.arrivalTimeLabel);
		holder.arrivalTime = (TextView) convertView.findViewById(R.id.arrivalTime);
		holder.arrivalState = (TextView) convertView.findViewById(R.id.arrivalState);
		holder.arrivalTerminalGate = (TextView) convertView.findViewById(R.id.arrivalTerminalGate);
		return holder;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public static class FlightTrackerViewHolder {

		public TextView flightStateLabel;
		public TextView departureScheduledDay;
		public TextView departureAirport;
		public TextView departureScheduledTime;
		public TextView departuredTimeLabel;
		public TextView departuredTime;
		public TextView departuredState;
		public TextView departuredTerminalGate;
		public TextView arrivalSheduledDay;
		public TextView arrivalAirport;
		public TextView arrivalScheduledTime;
		public TextView arrivalTimeLabel;
		public TextView arrivalTime;
		public TextView arrivalState;
		public TextView arrivalTerminalGate;
	}

}
