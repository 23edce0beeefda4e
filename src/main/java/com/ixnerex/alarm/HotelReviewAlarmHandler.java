/*
 * Posts a hotel review reminder when the alarm fires, unless the review notification preference is
 * off; that preference defaults to on. The message is the review string resource formatted with
 * the alarm's "extraHotelName" extra, or with an empty string when the extra is absent. Unlike
 * CityGuidesAlarmHandler, it stores no NotificationEntity and sets no content intent, large icon
 * or priority. rescheduleAlarm applies the same after-yesterday rule through DespegarAlarmHelper.
 */
package com.ixnerex.alarm;

import android.content.Context;

import com.ixnerex.commons.alarm.AlarmEntity;
import com.ixnerex.commons.alarm.AlarmHandler;
import com.ixnerex.commons.android.utils.NotificationBuilder;
import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.notifications.NotificationType;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.IdGenerator;
import com.gm.despegar.R;

public class HotelReviewAlarmHandler implements AlarmHandler {

    private static final String NOTIFICATION_NAME = "hotelReview";

    @Override
    public void handleAlarm(Context context, AlarmEntity alarmEntity) {
        if (SharedPreferencesUtils.loadPreferenceAsBoolean(NotificationType.REVIEW_NOTIFICATIONS.getName(), true)) {
            NotificationBuilder notificationBuilder = new NotificationBuilder();
            notificationBuilder.setSmallIcon(R.drawable.notification_logo);
            // Ticker and title are passed as resource ids, while the message needs
            // context.getString first so the hotel name can be formatted in.
            notificationBuilder.setTicker(R.string.hotelReviewNotificationTicker);
            notificationBuilder.setContentTitle(R.string.hotelReviewNotificationTitle);
            notificationBuilder.setContentText(
                    String.format(context.getString(R.string.hotelReviewNotificationMessage), alarmEntity.getExtra("extraHotelName", "")));
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setSound(R.raw.notification);
            notificationBuilder.setPublicVisibility();

            notificationBuilder.setNotificationName(NOTIFICATION_NAME);

            NotificationUtils.sendNotification(IdGenerator.getIntId(), notificationBuilder);
        }
    }

    @Override
    public void rescheduleAlarm(Context context, AlarmEntity alarmEntity) {
        // Solo reprogramamos el alarm si su fecha es de hoy en adelante, de otra manera es un alarm que nunca se va a disparar
        long yesterdayTimeMillis = DateUtils.yesterday().getTime();
        // Strict comparison: an alarm timed exactly at the yesterday timestamp is removed.
        if (alarmEntity.getTime() > yesterdayTimeMillis) {
            DespegarAlarmHelper.instance().addAlarm(context, alarmEntity);
        } else {
            DespegarAlarmHelper.instance().removeAlarm(alarmEntity);
        }
    }
}
