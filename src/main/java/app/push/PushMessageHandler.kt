/*
 * Routes FCM messages by the handler code fixed at construction. Code 0 turns an inapp_content
 * payload into a campaign posted to AppServices.campaignLiveData. Code 1 forwards Insider-sourced
 * messages to the Insider SDK. Code 2 shows visible notifications through NotificationPresenter.
 * Any other code schedules SilentPushGeoWorker for georequest actions. The companion instances
 * cover codes 0 to 3. handle returns whether that variant claimed the message. buildNotification
 * maps raw data keys onto a PushNotification for the notification path.
 */
package app.push

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.core2.BaseApplication
import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.taldezo.domain.model.CampaignInAppContent
import com.ixnerex.whitelabel.communications.domain.PushNotification
import com.ixnerex.whitelabel.communications.works.SilentPushGeoWorker
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.google.firebase.messaging.RemoteMessage
import com.useinsider.insider.Insider
import taldezo.AppServices
import app.taldezo.SettingsHolder
import cache.CampaignContentType
import cache.CampaignData
import notifications.NotificationPresenter
import java.util.UUID

/**
 * handler selects the branch in handle, and every value outside 0 to 2 falls to the geo branch.
 */
class PushMessageHandler(val handler: Int) : MessageHandler {

    companion object {
        @JvmField
        val IN_APP_HANDLER = PushMessageHandler(0)
        @JvmField
        val INSIDER_HANDLER = PushMessageHandler(1)
        @JvmField
        val SILENT_HANDLER = PushMessageHandler(2)
        @JvmField
        val GEO_HANDLER = PushMessageHandler(3)

        @JvmStatic
        fun buildNotification(data: Map<String, String?>): PushNotification {
            val notification = PushNotification()
            notification.channelID = data["android_channel_id"]
            notification.id = data["id"]
            notification.name = data["tracking_notification_name"]
            notification.product = data["tracking_product"]
            notification.title = data["title"]
            val message = data["message"] ?: data["body"]
            notification.message = message
            notification.minAppVersionCode = data["min_app_version_code"]
            notification.deeplink = data["deeplink"]
            notification.image = data["image"]
            notification.trackingData = data["tracking_data"]
            return notification
        }
    }

    override fun handle(context: Context, remoteMessage: RemoteMessage): Boolean {
        return when (handler) {
            1 -> { // INSIDER
                val source = remoteMessage.data["source"]
                // Only the exact, case-sensitive source Insider is claimed. It still returns true
                // when settings hold no insider, in which case nothing is forwarded.
                if (source != null && source == "Insider") {
                    BaseApplication.instance.getSettings().insider?.let {
                        Insider.Instance.handleFCMNotification(
                            it.application.applicationContext,
                            remoteMessage
                        )
                    }
                    true
                } else false
            }
            0 -> { // IN_APP
                val data = remoteMessage.data
                var canHandle = false
                // The key's presence alone claims the message. A null value or a parse failure
                // still returns true without posting any campaign.
                if(data.containsKey("inapp_content")){
                    canHandle = true
                    val inAppData = data["inapp_content"]
                    if(inAppData != null){
                        var campaign: Campaign? = null

                        try {
                            // The mapper is lenient: unknown properties and numeric enum values do
                            // not fail, and the payload is read as a flat map of strings.
                            val mapper: ObjectMapper = ObjectMapper()
                                .registerModule(KotlinModule(nullIsSameAsDefault = true))
                                .configure(DeserializationFeature.FAIL_ON_NUMBERS_FOR_ENUMS, false)
                                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                            val inAppContent =
                                mapper.readValue(inAppData, object : TypeReference<Map<String, String?>>() {})
                            // Each push gets a campaign with a fresh random id. The title also
                            // serves as the name, empty when absent, and the content fields come
                            // straight from the matching payload keys.
                            campaign = Campaign(
                                UUID.randomUUID().toString(),
                                inAppContent["title"] ?: "",
                                1,
                                99999,
                                CampaignContentType.STATIC,
                                CampaignInAppContent(
                                    inAppContent["title"],
                                    inAppContent["description"],
                                    inAppContent["image"],
                                    inAppContent["action"],
                                    inAppContent["buttonTitle"] ),
                                    null,
                                    null,
                                    layout = inAppContent["layout"] )
                        } catch (exception: Exception) {
                            // A parse error is passed to errorReporter when one is set and leaves
                            // campaign null, so nothing is posted below.
                            AppServices.errorReporter?.recordException("InAppMessage: Cannot parse information sent by push", null, exception)
                        }

                        if (campaign != null) {
                            val campaignData = CampaignData(
                                campaign = campaign,
                                campaignStyles = AppServices.campaignStyles)

                            val settingsHolder = SettingsHolder()
                            settingsHolder.settings = campaignData
                            // postValue hands the value over to the main thread, so this can run
                            // off it. Observers see only the latest of several rapid posts.
                            AppServices.campaignLiveData.postValue(settingsHolder)
                        }
                    }
                }
                canHandle
            }
            2 -> { // SILENT
                val data = remoteMessage.data

                val type = data["type"]
                if (type != null) {
                    // type is compared case-insensitively. A silent type shows nothing yet still
                    // returns true, so it counts as handled.
                    if (type.lowercase() != "silent") {
                        NotificationPresenter.processNotification(
                            buildNotification(data),context)
                    }
                } else {
                    // Without a type, a notification is shown only if some visible text exists.
                    // For example, {title:" "} with no message or body returns false.
                    if (!data["title"].isNullOrBlank()
                        || !data["message"].isNullOrBlank() || !data["body"].isNullOrBlank()
                    ) {
                        NotificationPresenter.processNotification(
                            buildNotification(data), context
                        )
                    } else {
                        return false //nothing to handle
                    }
                }
                true
            }
            else -> { // GEO
                val data = remoteMessage.data
                val actionType = data["actionType"]
                if (actionType != null) {
                    when {
                        actionType.equals("georequest", ignoreCase = true) -> {
                            val workManager = WorkManager.getInstance(context)
                            // The worker runs only once a network connection is available.
                            val request = OneTimeWorkRequest.Builder(SilentPushGeoWorker::class.java)
                                .setConstraints(
                                    Constraints.Builder()
                                        .setRequiredNetworkType(NetworkType.CONNECTED)
                                        .build()
                                )
                                .build()

                            // A unique name with REPLACE means a new georequest cancels any
                            // pending or running geo work and enqueues this request in its place.
                            workManager.enqueueUniqueWork(
                                "silentPushGeoWork",
                                ExistingWorkPolicy.REPLACE,
                                request
                            )
                            true
                        }
                        else -> {
                            // An unknown actionType is logged and left unclaimed.
                            Log.d("SilentActionableFirebaseMessageHandler", "Silent push when unknown type, actionType=$actionType")
                            false
                        }
                    }
                } else {
                    false
                }
            }
        }
    }
}
