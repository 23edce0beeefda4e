/*
 * Enumerates the alarm kinds, each with the type name stored on AlarmEntity. Each constant decides
 * whether to build an alarm for a reservation through DespegarAlarmFactory and hands it to
 * DespegarAlarmHelper with the application context. HOTEL_REVIEW ignores reservations that are not
 * HotelReservation, while CITY_GUIDE accepts any reservation. The ALARM_EXTRA keys name the extras
 * that the factory stores on the alarm.
 */
package com.ixnerex.domain.alarm;

import com.ixnerex.AndroidApplication;
import com.ixnerex.alarm.DespegarAlarmHelper;
import com.ixnerex.commons.alarm.AlarmEntity;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;

public enum DespegarAlarmType {

	HOTEL_REVIEW("hotel_review") {
		@Override
		public void addAlarms(AbstractReservation reservation) {
			// The cast below depends on this check; other reservation kinds get no review alarm.
			if(!(reservation instanceof HotelReservation))
				return;

			HotelReservation hotelReservation = (HotelReservation) reservation;

			if(shouldSetHotelReviewAlarm(hotelReservation)) {
				AlarmEntity alarm = DespegarAlarmFactory.buildHotelReviewAlarm(hotelReservation);
				DespegarAlarmHelper.instance().addAlarm(AndroidApplication.get(), alarm);
			}
		}
	}, CITY_GUIDE("city_guide") {
		@Override
		public void addAlarms(AbstractReservation reservation) {
			if(shouldSetCityGuideAlarm(reservation)) {
				AlarmEntity alarm = DespegarAlarmFactory.buildCityGuideAlarm(reservation);
				DespegarAlarmHelper.instance().addAlarm(AndroidApplication.get(), alarm);
			}
		}
	};

	public static final String ALARM_EXTRA_HOTEL_ID = "extraHotelId";
	public static final String ALARM_EXTRA_HOTEL_NAME = "extraHotelName";
	public static final String ALARM_EXTRA_CITIES_IATAS = "extraCitiesIatas";

	private final String typeName;

	private DespegarAlarmType(String typeName) {
		this.typeName = typeName;
	}

	public boolean isAlarmOfThisType(AlarmEntity alarm) {
		// The typeName is always a non-null literal, so an alarm whose type is null yields false
		// rather than an exception.
		return typeName.equals(alarm.getType());
	}

	public String getTypeName() {
		return typeName;
	}

	public abstract void addAlarms(AbstractReservation reservation);

	private static boolean shouldSetHotelReviewAlarm(HotelReservation hotelReservation) {
		// TODO: Check if we should add the alarm
		return false;
	}

	private static boolean shouldSetCityGuideAlarm(AbstractReservation reservation) {
		// TODO: Check if we should add the alarm
		return true;
	}

}
