/*
 * Handles the upload response for a list of topic items. It calls e_2.n on each item's topic only
 * when the response has no error and a body whose success flag is true. Kind 0 is guarded by
 * CrashShieldTracker for ReportUploader and reports unexpected throwables there; other kinds let
 * such throwables propagate.
 */
package diagnostics

import com.bumptech.glide.e_2
import app.crash2.CrashShieldTracker
import network.ApiResponse
import network.ResponseListener
import org.json.JSONException
import reports.TopicItem

class ResultCallback(val kind: Int, val items: List<TopicItem>) : ResponseListener {

    override fun onResult(result: ApiResponse) {
        when (kind) {
            0 -> {
                if (CrashShieldTracker.isTracked(ReportUploader::class.java)) return
                try {
                    if (result.error != null) {
                        return
                    }
                    val body = result.body
                    // getBoolean throws JSONException when success is missing or not a boolean, so
                    // such bodies end in the catch below.
                    if (body == null || body.getBoolean("success") != true) {
                        return
                    }
                    for( topicItem in items){
                        e_2.n(topicItem.topic)
                    }
                } catch (e: JSONException) {
                    // A malformed response leaves the items in place
                } catch (e: Throwable) {
                    CrashShieldTracker.reportCrash(ReportUploader::class.java, e)
                }
            }
            else -> {
                // Same checks as kind 0, without the isTracked guard.
                try {
                    if (result.error != null) {
                        return
                    }
                    val body = result.body
                    if (body == null || body.getBoolean("success") != true) {
                        return
                    }
                    for ( topicItem in items) {
                        e_2.n(topicItem.topic)
                    }
                } catch (e: JSONException) {
                    // A malformed response leaves the items in place
                }
            }
        }
    }
}
