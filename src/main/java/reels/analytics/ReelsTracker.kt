/*
 * Sends reels analytics events. trackEvent gathers its optional arguments into a string map, logs
 * it, and forwards it to the interaction tracker under the "reels" category. trackScreenOnStart
 * logs the reel id and sends a SHOW_SCREEN event with the result of isNetworkAvailable as the
 * Wi-Fi flag.
 */
package reels.analytics

import analytics.events.EventType
import app.analytics.InteractionTracker
import app.logging.ExceptionLogger
import app.core2.BaseApplication
import com.ixnerex.whitelabel.reels.model.ReelsDto
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.util.concurrent.TimeUnit

object ReelsTracker {

    init {
        // Evaluated for its side effects before the tracker is read.
        BaseApplication.instance.settings
    }

    private val analytics = InteractionTracker

    /**
     * Returns true only when there is an active network that has both Wi-Fi transport and internet
     * capability; mobile data, no active network or no connectivity manager all return false.
     */
    fun isNetworkAvailable(): Boolean {
        val appContext = BaseApplication.instance.applicationContext
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager != null) {
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                return (capabilities != null &&
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
            }
        }
        return false
    }

    fun trackEvent(
        action: EventType,
        selectedId: String?,
        duration: Long? = null, // duration in milliseconds
        currentTime: Long? = null, // time in milliseconds
        url:String? = null,
        isWifi: Boolean? = null
    ) {
        // Only non-null arguments become entries, so missing values are left out of the payload
        // instead of being sent empty.
        val data = mutableMapOf<String, String>()

        // Pass the selectedId when present
        selectedId?.let { data["selected_id"] = it }

        // Convert duration from milliseconds to seconds
        duration?.let {
            val second = TimeUnit.MILLISECONDS.toSeconds(it)
            // toSeconds truncates, so 1500 ms becomes 1 and is sent as "1.0"; the fraction is
            // never kept.
            data["duration"] = second.toDouble().toString()
        }

        // Convert currentTime from milliseconds to seconds
        currentTime?.let {
            val seconds = TimeUnit.MILLISECONDS.toSeconds(it)
            // The same truncation applies here: 59999 ms is sent as "59.0".
            data["currentTime"] = seconds.toDouble().toString()
        }

        url?.let {
            data["url"] = it
        }

        isWifi?.let {
            data["is_wifi"] = it.toString()
        }

        ExceptionLogger.logMessage("logEvent :: Action :: $action \n Category :: reels, \n Data :: $data ")
        analytics.trackInteraction(action,"reels",  data)
    }

    fun trackScreenOnStart(reelsDto: ReelsDto){
            ExceptionLogger.logMessage("screenOnStartActivity :: ${reelsDto.id}")
            // The flag sent here reports Wi-Fi with internet, not connectivity in general.
            trackEvent(action = EventType.SHOW_SCREEN, selectedId = reelsDto.id, isWifi = isNetworkAvailable())
        }
}
