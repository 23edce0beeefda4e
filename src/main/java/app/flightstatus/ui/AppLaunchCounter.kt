package app.flightstatus.ui

import android.content.Context
import app.core2.BaseApplication
import app.support3.DeviceInfo

/**
 * Counts the app's launches (processes) in the app preferences. The splash reads it to show the
 * onboarding only on the first launches.
 */
object AppLaunchCounter {

    private const val KEY = "app_launch_count"

    /** This launch's number (1 for the first); counted once per process, on first read. */
    val launchCount: Int? by lazy {
        val prefs = BaseApplication.instance.getSharedPreferences(DeviceInfo.preferenceName, Context.MODE_PRIVATE)
        val count = prefs.getInt(KEY, 0) + 1
        prefs.edit().putInt(KEY, count).apply()
        count
    }
}
