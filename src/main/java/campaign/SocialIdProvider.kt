/*
 * Supplies the logged-in user's id from AuthApi as the social id. It returns null when nobody is
 * logged in or when the lookup throws; in that case the exception is tracked.
 */
package campaign

import analytics.ComponentLayoutMapping
import app.analytics.AppInitializer
import app.core2.BaseApplication
import com.ixnerex.whitelabel.auth.api.AuthApi

class SocialIdProvider(val delegate: AppInitializer) :
    ComponentLayoutMapping {

    override fun getSocialId(): String? {
        return try {
            AuthApi.get().userLogged?.id
        } catch (ex: Exception) {
            BaseApplication.instance.settings.exceptionTracker.trackException(
                ex,
                null,
                "Exception trying to get socialId",
                null
            )
            null
        }
    }
}
