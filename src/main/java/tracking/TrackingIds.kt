package tracking

import app.core2.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The analytics client id sent with tracking events and the web's tracking cookie: the app's Firebase
 * Analytics instance id. It is asked for once and kept; until it arrives the id is null.
 */
object TrackingIds {

    @Volatile
    private var gaClientId: String? = null

    @Volatile
    private var requested = false

    @JvmStatic
    fun getGaClientId(): String? {
        gaClientId?.let { return it }
        if (!requested) {
            requested = true
            try {
                FirebaseAnalytics.getInstance(BaseApplication.instance).appInstanceId
                    .addOnSuccessListener { id -> gaClientId = id }
                    .addOnFailureListener { requested = false }
            } catch (e: Exception) {
                // Asked again on the next read.
                requested = false
            }
        }
        return gaClientId
    }
}
