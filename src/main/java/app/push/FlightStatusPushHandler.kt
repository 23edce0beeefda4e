/*
 * Handles FCM data messages whose actionType is flight_status, in any case, by relaying their
 * flight status JSON through an in-app broadcast. handle returns true only when the broadcast was
 * sent. Any other actionType, or any parse failure, returns false so the message counts as not
 * consumed.
 */
package app.push

import android.content.Context
import android.content.Intent
import app.core2.BaseApplication
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

object FlightStatusPushHandler : MessageHandler {

    override fun handle(context: Context, remoteMessage: RemoteMessage): Boolean {

        val data = remoteMessage.data
        val actionType = data["actionType"]

        if (actionType != null) {
            return when {
                actionType.equals("flight_status", ignoreCase = true) -> handleFlightStatus(data, context)
                else -> false
            }
        }

        return false
    }

    private fun handleFlightStatus(data: Map<String, String>, context: Context): Boolean {
        try {

            // A missing flight_status key returns false without reporting. A malformed JSON string
            // throws and is reported in the catch.
            val jsonString = data["flight_status"] ?: return false
            val json = JSONObject(jsonString)

            // When the JSON wraps a nested flight_status object, only that inner object is
            // forwarded. Otherwise the whole original string is forwarded.
            val payload = if(json.has("flight_status")) {
                val dataJson = json.getJSONObject("flight_status")
                dataJson.toString()
            } else {
                jsonString
            }

            // product_id is read from the outer JSON. getString throws when it is absent, which
            // ends in the catch and returns false.
            val flightId = json.getString("product_id")

            val getLiveActivityIntent = Intent("com.ixnerex.whitelabel.tripmode.flow.flightStatus.liveActivity.FLIGHT_STATUS_PUSH").apply {
                // Setting the package limits delivery of the broadcast to this app's own
                // receivers.
                setPackage(context.packageName)
                putExtra("product_id", flightId)
                putExtra("payload", payload)
            }
            context.sendBroadcast(getLiveActivityIntent)

            return true
        } catch (e: Exception) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(
                e,
                FlightStatusPushHandler::class.java.simpleName,
                "Error handling flightStatus notification"
            )
            return false
        }
    }
}
