/*
 * Builds an h0_2 from two parts. The first is a ConfigProvider filled with the app's private
 * flight schedule preferences, the TripModeTracker instance and the TrackerLogger singleton. The
 * second is a BoardingPassDataSource built over the context. create never sets the static cache
 * field, so each call builds new objects.
 */
package app.schedule;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.reflect.h0_2;

import app.tracking3.TripModeTracker;

import app.tracking.TrackerLogger;

import app.flight.ServiceAdapter;

import boardingpass.BoardingPassDataSource;

import config.ConfigProvider;

public final class FlightScheduleProvider {
    public static final FlightScheduleProvider INSTANCE = new FlightScheduleProvider();
    public static h0_2 cache;

    public static h0_2 create(Context context) {
        // The application context keeps the result from holding an activity.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("flight_schedule_shared_preferences", Context.MODE_PRIVATE);
        TripModeTracker tripModeTracker = TripModeTracker.instance;
        TrackerLogger trackerLogger = TrackerLogger.INSTANCE;
        ConfigProvider configProvider = new ConfigProvider(23, false);
        // These three fields are assigned after construction, so the provider is not complete
        // until all of them are set.
        configProvider.flagsExperiment = sharedPreferences;
        configProvider.mirageFlagsExperiment = tripModeTracker;
        configProvider.callFetchState = trackerLogger;
        ServiceAdapter serviceAdapter = new ServiceAdapter(22);
        return new h0_2(configProvider, new BoardingPassDataSource(context, serviceAdapter));
    }
}
