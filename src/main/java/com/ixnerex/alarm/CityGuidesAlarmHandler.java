/*
 * Turns a city-guide alarm into notifications for city guide apps that are not installed.
 * handleAlarm runs only when the city-guide notification preference is on and a current
 * configuration exists. It then runs CityGuideUseCase on the calling thread, keeps the guides
 * whose IATA code is listed in the alarm's "extraCitiesIatas" extra, and posts one notification
 * per kept guide. Each notification is saved as a NotificationEntity first, and its content intent
 * comes from GooglePlayUtils.getAppDetailsIntent for the guide's package. rescheduleAlarm keeps or
 * drops the alarm through DespegarAlarmHelper depending on its time.
 */
package com.ixnerex.alarm;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.AndroidActivityHelper;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.alarm.AlarmEntity;
import com.ixnerex.commons.alarm.AlarmHandler;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.ExternalAppsUtils;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.NotificationBuilder;
import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.notifications.NotificationType;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.IdGenerator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.cityguide.CityGuide;
import com.ixnerex.domain.notifications.NotificationEntity;
import com.ixnerex.usecase.cityguide.CityGuideUseCase;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CityGuidesAlarmHandler implements AlarmHandler {

    /**
     * Extra key under which saveNotification records the guide's package name on the stored
     * NotificationEntity.
     */
    public static final String CITY_GUIDE_PACKAGE_NAME = "cityGuidePackageName";
    private static final String NOTIFICATION_NAME = "cityGuideAlarm";

    @Override
    public void handleAlarm(Context context, AlarmEntity alarmEntity) {
        // The preference is keyed by the notification type's name and read with a default of true,
        // so notifications go out until the user turns them off.
        if (SharedPreferencesUtils.loadPreferenceAsBoolean(NotificationType.CITY_GUIDES_NOTIFICATIONS.getName(), true)) {
            CurrentConfiguration currentConfiguration = AndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
            // Without a site configuration nothing is sent, because the large icon URL needs its
            // media content domain.
            if (currentConfiguration != null) {
                CityGuideUseCase useCase = new CityGuideUseCase();
                // run() is called directly and its outcome is read right after. If it reports
                // neither success nor failure, no notification is sent and nothing is logged.
                useCase.run();

                if (useCase.isFinishSuccessful()) {
                    String cities = alarmEntity.getExtra("extraCitiesIatas", "");
                    List<CityGuide> cityGuidesToNotify = getCityGuidesToNotify(context, useCase.getCityGuideList(), cities);
                    for (CityGuide cityGuide : cityGuidesToNotify) {
                        sendNotification(context, cityGuide, currentConfiguration);
                    }
                } else if (useCase.isFinishFailed()) {
                    // A failed lookup is only logged; the alarm produces no notification in that
                    // case.
                    AbstractApplication.get().getExceptionHandler().logHandledException(useCase.getAbstractException());
                }
            }

        }
    }

    /**
     * Filters the fetched guides by city and by installed state, keeping the order of
     * cityGuideList rather than the order of the extra; a null list gives an empty result.
     * Example: cities "eze,mia" with guides MIA (app installed), EZE and NYC give just [EZE],
     * since NYC is not listed and MIA is skipped.
     */
    private List<CityGuide> getCityGuidesToNotify(Context context, List<CityGuide> cityGuideList, String cities) {
        // Pasamos las ciudades a mayusculas y las separamos por coma
        Collection<String> orderedCities = StringUtils.splitToCollectionWithCommaSeparator(cities.toUpperCase());

        List<CityGuide> cityGuidesToNotify = new ArrayList<>();

        if (cityGuideList != null) {
            for (CityGuide cityGuide : cityGuideList) {
                // Both sides are upper-cased, so "mia" in the extra matches a guide whose code is
                // "MIA".
                if (orderedCities.contains(cityGuide.getCityIata().toUpperCase()) && (!ExternalAppsUtils.isAppInstalled(context, cityGuide.getPackageName()))) {
                    // No avisar si ya tiene la aplicacion.
                    cityGuidesToNotify.add(cityGuide);
                }
            }
        }

        return cityGuidesToNotify;
    }

    /**
     * Builds, stores and posts one notification for a guide; the title, message and ticker are
     * string resources formatted with the guide's city name.
     */
    private void sendNotification(Context context, CityGuide cityGuide, CurrentConfiguration configuration) {
        NotificationBuilder notificationBuilder = new NotificationBuilder();
        // Armamos la URL de la imagen para usarla como largeIcon
        String largeIcon = getLargeIconUrl(context, notificationBuilder, cityGuide, configuration);

        String title = String.format(context.getString(R.string.cityGuidesNotificationTitle), cityGuide.getCity());
        String message = String.format(context.getString(R.string.cityGuidesNotificationMessage), cityGuide.getCity());

        notificationBuilder.setSmallIcon(R.drawable.notification_logo);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setTicker(String.format(context.getString(R.string.cityGuidesNotificationTicker), cityGuide.getCity()));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSound(R.raw.notification);
        notificationBuilder.setPublicVisibility();
        notificationBuilder.setLowPriority();

        // Saving comes before the intent is built because the intent needs the stored entity's id.
        // The large icon URL is passed as saveNotification's redirectionUrl and ends up as the
        // picture URL.
        NotificationEntity notification = saveNotification(title, message, largeIcon, cityGuide.getPackageName());

        Intent intent = GooglePlayUtils.getAppDetailsIntent(cityGuide.getPackageName());
        intent.putExtra(AndroidActivityHelper.NOTIFICATION_ID, notification.getId());
        notificationBuilder.setNotificationName(NOTIFICATION_NAME);
        notificationBuilder.setContentIntent(intent);

        NotificationUtils.sendNotification(IdGenerator.getIntId(), notificationBuilder);
    }

    /**
     * Records an unseen notification of type CITY_GUIDES_NOTIFICATIONS dated now, and returns the
     * same instance that was handed to the repository's add.
     */
    private NotificationEntity saveNotification(String title, String message, String redirectionUrl, String cityGuidePackageName) {
        Repository<NotificationEntity> notificationRepository = AndroidApplication.get().getRepositoryInstance(NotificationEntity.class);
        NotificationEntity notification = new NotificationEntity();
        notification.setTitle(title);
        notification.setDescription(message);
        notification.setType(NotificationType.CITY_GUIDES_NOTIFICATIONS);
        notification.setReceivedDate(DateUtils.now());
        notification.setSeen(false);
        notification.setPictureUrl(redirectionUrl);
        notification.addExtra(CITY_GUIDE_PACKAGE_NAME, cityGuidePackageName);
        notificationRepository.add(notification);
        return notification;
    }

    /**
     * Asks the guide for an image on the configuration's media-content domain, sized to the
     * platform's large notification icon in pixels, with height passed before width.
     */
    private String getLargeIconUrl(Context context, NotificationBuilder notificationBuilder, CityGuide cityGuide, CurrentConfiguration configuration) {
        return cityGuide.getImageUrl(configuration.getDomain().getMediaContent(),
                context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height),
                context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width));
    }

    @Override
    public void rescheduleAlarm(Context context, AlarmEntity alarmEntity) {
        // Solo reprogramamos el alarm si su fecha es de hoy en adelante, de otra manera es un alarm que nunca se va a disparar
        long yesterdayTimeMillis = DateUtils.yesterday().getTime();
        // The comparison is strict, so an alarm timed exactly at the yesterday timestamp is
        // removed, not re-added.
        if (alarmEntity.getTime() > yesterdayTimeMillis) {
            DespegarAlarmHelper.instance().addAlarm(context, alarmEntity);
        } else {
            DespegarAlarmHelper.instance().removeAlarm(alarmEntity);
        }
    }
}
