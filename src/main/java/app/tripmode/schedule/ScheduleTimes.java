/*
 * Declares how to read an arrival time and a departure time as HourMinute values from a Schedule;
 * each implementation decides how to extract them.
 */
package app.tripmode.schedule;

import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.Schedule;

public interface ScheduleTimes {
    HourMinute getArrivalTime(Schedule schedule);

    HourMinute getDepartureTime(Schedule schedule);
}
