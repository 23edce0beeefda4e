/*
 * Reports badge show and tap events to analytics and, on a tap, saves a record of the tap in badge
 * storage. Both public methods do nothing when viewId is null. Otherwise they build one params map
 * and send it through two tracking calls. A tap also reads the storage suffix and any stored badge
 * list, appends a new model stamped with the current time, and writes the whole list back as JSON.
 */
package app.badges

import android.icu.text.SimpleDateFormat
import analytics.events.EventType
import app.badges2.Analytics
import app.serialization.getGson
import badges.BadgesRemoteConfigService
import badges2.BadgeStorage
import com.ixnerex.whitelabel.commons.badges.model.BadgeStorageModel
import com.google.android.gms.internal.measurement.h4_2
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.webcontent.SizeConfig
import java.util.Date
import java.util.Locale

class BadgeTracker(
    private val repository: BadgesRemoteConfigService,
    private val analytics: h4_2,
    private val badgeStorage: BadgeStorage
) {

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO


    /**
     * The params map includes viewId and badgeId; badgeId may be null and is still passed through
     * as a map entry.
     */
    fun trackBadgeShown(viewId: String?, badgeId: String?) {
        viewId?.let {
            val params = mapOf(
                Pair("viewId", it),
                Pair("badgeId", badgeId)
            )

            Analytics.tracker.trackInteraction(
                EventType.SHOW, "badges", params
            )

            Analytics.track(
                "BADGE :: SHOW", params
            )
        }
    }

    fun trackBadgeTapped(viewId: String?, badgeId: String?) {
        viewId?.let {
            // Unlike the show event, these params omit viewId and carry the tap date instead;
            // viewId goes only into the stored model.
            val params = mapOf(
                Pair("tappedDate", SimpleDateFormat(
                    "MM/dd/yy", Locale.getDefault()).format(Date()).toString()
                ),
                Pair("badgeId", badgeId)
            )

            Analytics.tracker.trackInteraction(
                EventType.STORE, "badges", params
            )

            Analytics.track(
                "BADGE :: TAPPED", params
            )

            // With no suffix nothing is saved, since the suffix both tags the model and forms the
            // storage key.
            badgeStorage.suffix?.let { suffix ->
                val model = BadgeStorageModel(
                    screen = viewId,
                    badgeId = badgeId,
                    saveDate = Date().time,
                    suffix = suffix
                )

                // Append to the stored badges, or start a new list when none are stored yet
                badgeStorage.badges?.let { itBadges ->
                    val list = itBadges.toMutableList()

                    // The new entry goes at the end, so the list stays in tap order, and repeated
                    // taps on the same badge are kept as separate entries.
                    list.add(model)

                    LogInstrumentation.d("BADGES", "Adding Model :: $list")

                    // Each tap rewrites the full serialized list under the same key; for example,
                    // suffix "x" gives key "badges_x".
                    badgeStorage.saveProperty(
                        key = "badges_$suffix",
                        value = GsonInstrumentation.toJson(getGson(), list)
                    )
                } ?: run {
                    LogInstrumentation.d("BADGES", "Adding Model :: ${listOf(model)}")

                    badgeStorage.saveProperty(
                        key = "badges_$suffix",
                        value = GsonInstrumentation.toJson(getGson(), listOf(model))
                    )
                }
            }
        }
    }

    companion object {
        @JvmField
        val defaultSize = SizeConfig(12)
    }
}
