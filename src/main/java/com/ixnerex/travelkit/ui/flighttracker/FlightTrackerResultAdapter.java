/*
 * Binds each FlightStatus to one row of a list whose rows cannot be tapped. fillHolderFromItem
 * first sets the status badge from FlightStatusRepresentation. It then fills the departure half
 * and the arrival half the same way: airport, scheduled day and time, actual time, an early/late
 * badge, and terminal/gate. createViewHolderFromConvertView looks up the row's TextViews and
 * caches them in FlightTrackerViewHolder, so binding only sets text, colors and visibility. A
 * missing date, time, terminal or gate is shown as "-".
 */
package com.ixnerex.travelkit.ui.flighttracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;

import java.util.Date;
import java.util.List;

public class FlightTrackerResultAdapter extends BaseHolderArrayAdapter<FlightStatus, FlightTrackerResultAdapter.FlightTrackerViewHolder> {

    public FlightTrackerResultAdapter(Activity activity, List<FlightStatus> objects, int layoutId) {
        super(activity, layoutId, objects);
    }

    @Override
    @SuppressLint("UseValueOf")
    protected void fillHolderFromItem(FlightStatus flightStatus, FlightTrackerResultAdapter.FlightTrackerViewHolder holder) {
        // The representation maps the status to resource ids for the badge text, text color and
        // background color. The delay methods look it up again to get the delay-badge color.
        FlightStatusRepresentation flightStatusRepresentation = FlightStatusRepresentation.getFlightRepresentation(flightStatus);

        holder.flightStateLabel.setText(getContext().getString(flightStatusRepresentation.getStatusLabelText()));
        holder.flightStateLabel.setTextColor(getContext().getResources().getColor(flightStatusRepresentation.getStatusLabelColor()));
        holder.flightStateLabel.setBackgroundColor(getContext().getResources().getColor(flightStatusRepresentation.getStatusLabelBackgroundColor()));

        completeFlightStatusDepartureDetails(flightStatus, holder);
        completeFlightStatusArrivalDetails(flightStatus, holder);
    }

    private void completeFlightStatusDepartureDetails(FlightStatus flightStatus, FlightTrackerViewHolder holder) {
        // With an airport object the cell reads "code - airport name", for example "ABC - Name".
        // Without one it shows only the code from getFrom.
        if (flightStatus.getFromAirport() != null) {
            holder.departureAirport.setText(flightStatus.getFrom() + " - " + flightStatus.getFromAirport().getName());
        } else {
            holder.departureAirport.setText(flightStatus.getFrom());
        }
        // getDepartureTime() is dereferenced without a check, so every FlightStatus given to this
        // adapter needs a non-null departure time object. Its scheduled gate date may still be
        // null and then renders as "-".
        Date departureScheduleDate = flightStatus.getDepartureTime().getScheduledGate();
        // isDepartureTimePast picks between two resource pairs, the "Yesterday" pair and the
        // "TodayTomorrow" pair. The pair supplies both the scheduled-day line and the label beside
        // the actual time.
        if (flightStatus.isDepartureTimePast()) {
            holder.departureScheduledDay.setText(getContext().getString(R.string.kitDepartureYesterdayDay, getFlightDate(departureScheduleDate)));
            holder.departuredTimeLabel.setText(R.string.kitDepartureYesterdayTime);
        } else {
            holder.departureScheduledDay.setText(getContext().getString(R.string.kitDepartureTodayTomorrowDay, getFlightDate(departureScheduleDate)));
            holder.departuredTimeLabel.setText(R.string.kitDepartureTodayTomorrowTime);
        }

        holder.departureScheduledTime.setText(getFlightTime(departureScheduleDate));
        // The real departure time may be null, in which case getFlightTime shows "-".
        holder.departuredTime.setText(getFlightTime(flightStatus.getDepartureflightRealTime()));
        setDepartureFlightTimeDelay(flightStatus, holder);
        holder.departuredTerminalGate.setText(getFlightTerminalGate(flightStatus.getDepartureTerminal(), flightStatus.getDepartureGate()));

    }

    /**
     * Mirrors the departure half field for field. It uses the to-airport, the arrival times and
     * the arrival terminal and gate.
     */
    private void completeFlightStatusArrivalDetails(FlightStatus flightStatus, FlightTrackerViewHolder holder) {
        if (flightStatus.getToAirport() != null) {
            holder.arrivalAirport.setText(flightStatus.getTo() + " - " + flightStatus.getToAirport().getName());
        } else {
            holder.arrivalAirport.setText(flightStatus.getTo());
        }

        // As on departure, getArrivalTime() must be non-null because it is dereferenced directly.
        Date arrivalScheduledDate = flightStatus.getArrivalTime().getScheduledGate();
        if (flightStatus.isArrivalTimePast()) {
            holder.arrivalSheduledDay.setText(getContext().getString(R.string.kitArrivalYesterdayDay, getFlightDate(arrivalScheduledDate)));
            holder.arrivalTimeLabel.setText(R.string.kitArrivalYesterdayTime);
        } else {
            holder.arrivalSheduledDay.setText(getContext().getString(R.string.kitArrivalTodayTomorrowDay, getFlightDate(arrivalScheduledDate)));
            holder.arrivalTimeLabel.setText(R.string.kitArrivalTodayTomorrowTime);
        }

        holder.arrivalScheduledTime.setText(getFlightTime(arrivalScheduledDate));
        holder.arrivalTime.setText(getFlightTime(flightStatus.getArrivalflightRealTime()));
        setArrivalFlightTimeDelay(flightStatus, holder);
        holder.arrivalTerminalGate.setText(getFlightTerminalGate(flightStatus.getArrivalTerminal(), flightStatus.getArrivalGate()));

    }

    /**
     * The pattern gives abbreviated weekday, day of month, full month name and four-digit year. A
     * null date yields "-" rather than a formatted string.
     */
    private String getFlightDate(Date date) {
        return date == null ? "-" : DateUtils.format(date, "EE d MMMM yyyy");
    }

    /**
     * Formats the time as 24-hour "HH:mm" and inserts it into the kitFlightTime string. A null
     * date returns "-" without touching the resource.
     */
    private String getFlightTime(Date date) {
        String flightDate = "-";
        if (date != null) {
            flightDate = getContext().getString(R.string.kitFlightTime, DateUtils.format(date, "HH:mm"));
        }

        return flightDate;
    }

    /**
     * The badge is hidden when the departure times are incomplete or when the flight is cancelled,
     * not operational or unknown. Otherwise getFlightDifferenceMinutes drives the text. At 0 it
     * shows kitInTime, but only while the flight is not active; an active flight hides the badge.
     * A positive value shows kitDelayedTime with the minutes. A negative value is made positive
     * and shown with kitBeforeTime, so -15 displays 15.
     */
    private void setDepartureFlightTimeDelay(FlightStatus flightStatus, FlightTrackerViewHolder holder) {
        if (!flightStatus.flightTimesNotNull(flightStatus.getDepartureTime()) || flightStatus.isCancelled() || flightStatus.isNotOperational() || flightStatus.isUnknown()) {
            // Visibility is set explicitly in both branches so that a reused row hidden for an
            // earlier item shows again for this one.
            holder.departuredState.setVisibility(View.GONE);
        } else {
            holder.departuredState.setVisibility(View.VISIBLE);
            int flightDelayMinutes = flightStatus.getFlightDifferenceMinutes(flightStatus.getDepartureTime());
            if (flightDelayMinutes == 0) {
                if (!flightStatus.isActive()) {
                    holder.departuredState.setText(R.string.kitInTime);
                } else {
                    holder.departuredState.setVisibility(View.GONE);
                }
            } else if (flightDelayMinutes > 0) {
                holder.departuredState.setText(getContext().getResources().getString(R.string.kitDelayedTime, Integer.toString(flightDelayMinutes)));
            } else {
                flightDelayMinutes = Math.abs(flightDelayMinutes);
                holder.departuredState.setText(getContext().getResources().getString(R.string.kitBeforeTime, Integer.toString(flightDelayMinutes)));
            }
            FlightStatusRepresentation flightStatusRepresentation = FlightStatusRepresentation.getFlightRepresentation(flightStatus);
            // The color comes from the status representation, not from the sign of the difference,
            // so a delay and an early departure share one color for a given status.
            holder.departuredState.setTextColor(getContext().getResources().getColor(flightStatusRepresentation.getStatusDelayColor()));
        }

    }

    /**
     * Follows the same rules as the departure badge with one difference. A zero difference always
     * shows kitInTime, even for an active flight.
     */
    private void setArrivalFlightTimeDelay(FlightStatus flightStatus, FlightTrackerViewHolder holder) {
        if (!flightStatus.flightTimesNotNull(flightStatus.getArrivalTime()) || flightStatus.isCancelled() || flightStatus.isNotOperational() || flightStatus.isUnknown()) {
            holder.arrivalState.setVisibility(View.GONE);
        } else {
            holder.arrivalState.setVisibility(View.VISIBLE);
            int flightDelayMinutes = flightStatus.getFlightDifferenceMinutes(flightStatus.getArrivalTime());
            if (flightDelayMinutes == 0) {
                holder.arrivalState.setText(R.string.kitInTime);
            } else if (flightDelayMinutes > 0) {
                holder.arrivalState.setText(getContext().getString(R.string.kitDelayedTime, Integer.toString(flightDelayMinutes)));
            } else {
                flightDelayMinutes = Math.abs(flightDelayMinutes);
                holder.arrivalState.setText(getContext().getString(R.string.kitBeforeTime, Integer.toString(flightDelayMinutes)));
            }
            FlightStatusRepresentation flightStatusRepresentation = FlightStatusRepresentation.getFlightRepresentation(flightStatus);
            holder.arrivalState.setTextColor(getContext().getResources().getColor(flightStatusRepresentation.getStatusDelayColor()));
        }

    }

    /**
     * Joins terminal and gate with a slash, substituting "-" for a missing part. Terminal "A" with
     * no gate gives "A/-", and with neither known it gives "-/-".
     */
    private String getFlightTerminalGate(String terminal, String gate) {
        String terminalGate = (terminal == null ? "-" : terminal) + "/";
        terminalGate = terminalGate + (gate == null ? "-" : gate);
        return terminalGate;
    }

    /**
     * Returns false for every position, so the list treats rows as non-selectable and taps on them
     * do nothing.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Runs when a row view is first created. The layout ids differ from some field names, for
     * example R.id.departureDay fills departureScheduledDay.
     */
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

    /**
     * Plain container for one row's TextViews, grouped into a status badge, departure fields and
     * arrival fields. It is filled once per row view and read on every bind.
     */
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
