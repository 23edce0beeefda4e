/*
 * Builds AlarmEntity objects for reservations: a hotel review alarm one day after check-out, and a
 * city guide alarm tied to the reservation's initial date. Each alarm gets a type name from
 * DespegarAlarmType, an id formed from the reservation id, a dash and that type name, a time in
 * epoch milliseconds, and string extras. The builders are package-private statics that the
 * DespegarAlarmType constants call before handing the alarm on.
 */
package com.ixnerex.domain.alarm;

import com.ixnerex.commons.alarm.AlarmEntity;
import com.ixnerex.commons.collections.Sets;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.mydespegar.flights.FlightReservation;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;

import java.util.Date;
import java.util.Set;

public class DespegarAlarmFactory {

	private static final int DAYS_AFTER_CHECKOUT_TO_REVIEW = 1;
	private static final int DAYS_BEFORE_TO_NOTIFY_CITY_GUIDES = 7;

	public static final String ID_DIVIDER = "-";

	static AlarmEntity buildHotelReviewAlarm(HotelReservation hotelReservation) {
		AlarmEntity alarm = new AlarmEntity();

		alarm.setType(DespegarAlarmType.HOTEL_REVIEW.getTypeName());

		// Appending the type name keeps a reservation's review alarm id distinct from its city
		// guide alarm id; reservation id 123 gives "123-hotel_review".
		alarm.setId(hotelReservation.getId() + ID_DIVIDER + DespegarAlarmType.HOTEL_REVIEW.getTypeName());

		Date alarmTime = DateUtils.addDays(hotelReservation.getCheckOutDate(), DAYS_AFTER_CHECKOUT_TO_REVIEW);
		alarm.setTime(alarmTime.getTime());

		// Extras
		alarm.addExtra(DespegarAlarmType.ALARM_EXTRA_HOTEL_ID, hotelReservation.getHotelId());
		alarm.addExtra(DespegarAlarmType.ALARM_EXTRA_HOTEL_NAME, hotelReservation.getHotelName());
		return alarm;
	}

	static AlarmEntity buildCityGuideAlarm(AbstractReservation reservation) {
		AlarmEntity alarm = new AlarmEntity();

		alarm.setType(DespegarAlarmType.CITY_GUIDE.getTypeName());
		alarm.setId(reservation.getId() + ID_DIVIDER + DespegarAlarmType.CITY_GUIDE.getTypeName());

		alarm.setTime(getCityGuidesAlarmTime(reservation));
		// The set of city codes is joined into one string extra; for a hotel it holds a single
		// city id.
		alarm.addExtra(DespegarAlarmType.ALARM_EXTRA_CITIES_IATAS, StringUtils.join(getCityIatas(reservation)));

		return alarm;
	}

	private static long getCityGuidesAlarmTime(AbstractReservation reservation) {
		Date alarmTime;

		Date now = new Date();
		// When the day difference between now and the initial date is under seven, the alarm is
		// set 900 seconds (15 minutes) after now; otherwise it is placed seven days before the
		// initial date.
		if(DateUtils.differenceInDays(now, reservation.getInitialDate()) < DAYS_BEFORE_TO_NOTIFY_CITY_GUIDES) {
			int aQuarterOfAnHourInSeconds = 15 * 60;

			alarmTime = DateUtils.addSeconds(now, aQuarterOfAnHourInSeconds);
		} else {
			alarmTime = DateUtils.addDays(reservation.getInitialDate(), -DAYS_BEFORE_TO_NOTIFY_CITY_GUIDES);

			// Hotel reservations are notified at noon on that day, and every other reservation at
			// 15:00.
			if(reservation instanceof HotelReservation) {
				// Set to 12
				alarmTime = DateUtils.setHour(alarmTime, 12, true);
			} else {
				// Set to 3PM
				alarmTime = DateUtils.setHour(alarmTime, 15, true);
			}
		}

		return alarmTime.getTime();
	}

	private static Set<String> getCityIatas(AbstractReservation reservation) {
		// Any reservation that is not a HotelReservation is cast to FlightReservation, so callers
		// must pass one of these two kinds or the cast throws ClassCastException.
		if(reservation instanceof HotelReservation)
			return getHotelCityIata((HotelReservation) reservation);
		else
			return getFlightCityIatas((FlightReservation) reservation);
	}

	private static Set<String> getFlightCityIatas(FlightReservation flightReservation) {
		return flightReservation.getArrivalCityCodes();
	}

	private static Set<String> getHotelCityIata(HotelReservation hotelReservation) {
		// Wraps the single city id in a set so that both reservation kinds yield a Set<String> for
		// joining.
		return Sets.newHashSet(hotelReservation.getCityId());
	}

}
