package app.crash2

import com.bumptech.glide.c_2
import com.bumptech.glide.d_2

import reporting.ReportType

import java.util.Collections
import java.util.WeakHashMap

import common.SdkCore
import common.SdkSettings

/**
 * Remembers objects whose calls failed and reports the failures while enabled.
 */
object CrashShieldTracker {
    @JvmField
    val trackedObjects: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Any, Boolean>()))
    @JvmField
    var enabled = false

    @JvmStatic
    fun reportCrash(obj: Any, throwable: Throwable?) {
        if (enabled) {
            trackedObjects.add(obj)

            // Only loads the SDK singleton; the value is not used
            SdkCore

            // The object is tracked even when reporting is off.
            if (SdkSettings.isReportingEnabled()) {
                c_2.s(throwable)
                d_2.e(throwable, ReportType.CrashShield).b()
            }
        }
    }

    @JvmStatic
    fun isTracked(obj: Any): Boolean {
        return trackedObjects.contains(obj)
    }
}
