/*
 * Picks the AlarmHandler for an alarm by testing its type: hotel review first, then city guide,
 * with DefaultAlarmHandler for any other alarm. The factory is a lazily created singleton, and
 * each buildHandler call returns a new handler instance.
 */
package com.ixnerex.alarm;

import com.ixnerex.commons.alarm.AlarmEntity;
import com.ixnerex.commons.alarm.AlarmHandler;
import com.ixnerex.commons.alarm.AlarmHandlerFactory;
import com.ixnerex.commons.alarm.DefaultAlarmHandler;
import com.ixnerex.domain.alarm.DespegarAlarmType;

public class DespegarAlarmHandlerFactory implements AlarmHandlerFactory {

    private static DespegarAlarmHandlerFactory INSTANCE;

    public static DespegarAlarmHandlerFactory instance() {
        if (INSTANCE == null) {
            INSTANCE = new DespegarAlarmHandlerFactory();
        }

        return INSTANCE;
    }

    private DespegarAlarmHandlerFactory() {
        // singleton
    }

    @Override
    public AlarmHandler buildHandler(AlarmEntity alarmEntity) {
        // Order matters only if an alarm matched both types; the hotel review test runs first and
        // would win.
        return DespegarAlarmType.HOTEL_REVIEW.isAlarmOfThisType(alarmEntity) ? new HotelReviewAlarmHandler() :
                DespegarAlarmType.CITY_GUIDE.isAlarmOfThisType(alarmEntity) ? new CityGuidesAlarmHandler() : new DefaultAlarmHandler();
    }
}
