/*
 * Reads badge lists from the badge_storage preferences file, where each list is stored as JSON
 * under a key ending in the constructor's suffix.
 */
package badges2

import com.ixnerex.whitelabel.commons.badges.model.BadgeStorageModel
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.services.PreferenceManager
import app.serialization.GsonProvider

internal class BadgeStorage(
    private val suffix: String,
) : PreferenceManager(BaseApplication.instance.applicationContext) {
    override val preferenceName: String
        get() = "badge_storage"

    fun getBadges(): List<BadgeStorageModel> {
        // An anonymous subclass token keeps the list's element type, which erasure would otherwise
        // drop.
        val typeToken = BadgeListTypeToken().type
        return GsonInstrumentation.fromJson(GsonProvider.createGson(), getProperty("badges_$suffix"), typeToken)
    }
}
