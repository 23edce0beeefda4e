/*
 * Keeps a selbetec status as JSON in SharedPreferences under two keys, one regular and one forced.
 * It uses a Gson set up with snake_case field names and a fixed date pattern. Saving stamps the
 * current time, records a breadcrumb through the application's exception tracker, and then writes
 * asynchronously with apply. Saving a null forced status removes only the forced entry, so reads
 * fall back to the regular one.
 */
package com.ixnerex.whitelabel.services.selbetec.storage

import android.content.SharedPreferences
import androidx.annotation.Keep
import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.domain.userEnvironment.selbetec.model.SelbetecStatus
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.Calendar

@Keep
@Instrumented
internal class SelbetecStorageImpl(
    var sharedPreferences: SharedPreferences,
) {

    companion object {
        private const val SELBETEC_STATUS_KEY = "selbetec_status_key"
        private const val FORCED_SELBETEC_STATUS_KEY = "forced_selbetec_status_key"
        private const val DATE_STYLE: String = "yyyy-MM-dd'T'HH:mm:ss"
        const val BREADCRUMB_NAME = "SELBETEC_REQUEST"
    }

    /**
     * The date pattern has no zone or fraction of a second, so stored dates keep whole seconds
     * only.
     */
    private val gson = GsonBuilder().setDateFormat(DATE_STYLE)
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    fun getSelbetecStatus(): SelbetecStatus? {
        // A forced status, when present, takes precedence over the stored status.
        val selbetecStatus = sharedPreferences.getString(FORCED_SELBETEC_STATUS_KEY, null)
            ?: sharedPreferences.getString(SELBETEC_STATUS_KEY, null)
        return selbetecStatus?.let {
            // A malformed stored string makes fromJson throw to the caller.
            gson.fromJson(it, SelbetecStatus::class.java)
        }
    }

    fun saveSelbetecStatus(selbetecStatus: SelbetecStatus) {
        // This overwrites the date on the caller's own object, so the caller also sees the new
        // time.
        selbetecStatus.date = Calendar.getInstance().time
        val selbetecStatusJson = gson.toJson(selbetecStatus)

        BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
            name = BREADCRUMB_NAME,
            attributes = mapOf(
                "message" to "saveSelbetecStatus",
                "data" to selbetecStatusJson
            )
        )
        sharedPreferences.edit().putString(SELBETEC_STATUS_KEY, selbetecStatusJson).apply()
    }

    fun saveForcedSelbetecTripStatus(forcedSelbetecTripStatus: String?) {
        if (forcedSelbetecTripStatus != null) {
            // The forced entry is built fresh from the string with the current time. Its
            // breadcrumb logs the raw string rather than the JSON.
            val selbetecStatus = SelbetecStatus(forcedSelbetecTripStatus, Calendar.getInstance().time)
            val selbetecStatusJson = gson.toJson(selbetecStatus)

            BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
                name = BREADCRUMB_NAME,
                attributes = mapOf(
                    "message" to "forced SelbetecTripStatus",
                    "data" to forcedSelbetecTripStatus
                )
            )

            sharedPreferences.edit().putString(FORCED_SELBETEC_STATUS_KEY, selbetecStatusJson).apply()
        } else {
            wipe()
        }
    }

    fun wipe() {
        // Only the forced key is removed, so afterwards getSelbetecStatus returns the regular
        // status if one was saved.
        sharedPreferences.edit()?.remove(FORCED_SELBETEC_STATUS_KEY)?.apply()
    }
}
