package com.ixnerex.account.auth.tracking;

import android.content.Context;

import com.ixnerex.account.environment.Environment;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide holder of one GA tracker. Call init before get, or get returns null.
 */
public class GoogleTracker {

    private final static Logger LOGGER = LoggerFactory.getLogger(GoogleTracker.class.getSimpleName());

    private Tracker tracker;

    /**
     * Set by the first init call only. Later calls with another Context are ignored.
     */
    private static GoogleTracker INSTANCE;

    private GoogleTracker(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        // Advertising ID collection is on for every hit sent through this tracker.
        tracker.enableAdvertisingIdCollection(true);
    }

    public static void init(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new GoogleTracker(context);
        }
    }

    public static GoogleTracker get() {
        return INSTANCE;
    }

    /**
     * The country dimension is added only when a site is known. The UPA id is always added, even
     * when null.
     */
    public void sendEvent(String category, String action, String label) {

        if (tracker != null) {

            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder(category, action).setLabel(label);

            if (Environment.INSTANCE.getSite() != null) {
                addCustomDimension(eventBuilder, CustomDimension.COUNTRY, Environment.INSTANCE.getSite());
            }

            addCustomDimension(eventBuilder, CustomDimension.UPA_TRACKER_ID, Environment.INSTANCE.getUpaId());

            LOGGER.info(String.format("Sending event to GA. {category: %1s, action: %2s, label: %3s}", category, action, label));

            tracker.send(eventBuilder.build());

        }
    }

    public void sendScreen(String screenName) {

        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();

        // Without a tracker, nothing is logged or sent, and the builder is dropped.
        if (tracker != null) {
            LOGGER.info(String.format("Sending screen name to GA. Screen name is: %1s", screenName));
            // The name is set on the tracker itself, so later hits sent through it also carry this
            // screen name.
            tracker.setScreenName(screenName);

            if (Environment.INSTANCE.getSite() != null) {
                addCustomDimension(screenViewBuilder, CustomDimension.COUNTRY, Environment.INSTANCE.getSite());
            }

            addCustomDimension(screenViewBuilder, CustomDimension.UPA_TRACKER_ID, Environment.INSTANCE.getUpaId());

            tracker.send(screenViewBuilder.build());
        }
    }

    /**
     * Metodo genérico que reemplazará el valor del dimension en el GA
     * referenciado por el key.
     *
     * @param eventBuilderAnalytics {@link HitBuilders.EventBuilder} - El builder con el cuál se enviará el evento a Analytics.
     * @param name                  {@link CustomDimension} - Key de dimensión personalizada de GA.
     * @param value                 Valor para la dimensión personalizada.
     */
    public void addCustomDimension(HitBuilders.EventBuilder eventBuilderAnalytics, CustomDimension name, String value) {
        eventBuilderAnalytics.setCustomDimension(name.getIndex(), value);
    }

    /**
     * Metodo genérico que reemplazará el valor del dimension en el GA
     * referenciado por el key.
     *
     * @param screenViewBuilder {@link HitBuilders.ScreenViewBuilder} - El builder con el cuál se enviará el evento a Analytics.
     * @param name              {@link CustomDimension} - Key de dimensión personalizada de GA.
     * @param value             Valor para la dimensión personalizada.
     */
    public void addCustomDimension(HitBuilders.ScreenViewBuilder screenViewBuilder, CustomDimension name, String value) {
        screenViewBuilder.setCustomDimension(name.getIndex(), value);
    }

    /**
     * Clase que representa los ids de las dimensiones personalizadas definidas
     * en Google Analytics
     */
    public enum CustomDimension {

        /**
         * ID de la custom dimension correspondiente al sitio
         */
        COUNTRY(1),

        /**
         * ID de la custom dimension correspondiente al UPA ID
         */
        UPA_TRACKER_ID(15),

        /**
         * ID de la custom dimension correspondiente al Social ID del usuario
         */
        SOCIAL_ID(16);

        /**
         * Índice con el que se identifica esta dimensión personalizada en GA
         */
        Integer index;

        /**
         * Indices must match the custom dimension slots configured in the GA property. Changing
         * one sends the value to a different dimension.
         */
        CustomDimension(Integer index) {
            this.index = index;
        }

        public Integer getIndex() {
            return index;
        }
    }
}
