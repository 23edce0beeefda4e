/*
 * Answers the web layer's questions about intents and referrers. Links are turned into view
 * intents through the application settings. Referrers come from DeepLinks and are reduced to a
 * category string, and a category counts as internal if it uses the internal scheme or equals the
 * app link base.
 */
package app.config2


import app.core2.BaseApplication
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.support3.DeepLinks
import app.util4.UtilBase
import com.ixnerex.webkit.config.IntentHelper

object IntentHelperImpl : IntentHelper {

    override fun createInternalIntentIfAvailable(
        context: Context,
        urlIfHandleable: String?
    ): Intent? {

        // For null or blank input, null is returned without parsing.
        if (urlIfHandleable.isNullOrBlank()) {
            return null
        }

        val internalLinkWrapper = BaseApplication.instance.getSettings().intentHelper

        return UtilBase.createViewIntent(
            context,
            Uri.parse(urlIfHandleable),
            internalLinkWrapper
        )
    }

    override fun getReferrer(activity: Activity): Uri? = DeepLinks.getReferrer(activity)

    override fun isInternalReferrerCategory(referrerCategory: String?): Boolean {
        val baseUrl = DeepLinks.appLinkBase
        return referrerCategory != null &&
            (referrerCategory.startsWith("internal://") || referrerCategory == baseUrl)
    }

    override fun getReferrerCategory(activity: Activity): String {
        val referrerUri = DeepLinks.getReferrer(activity)
        return try {
            referrerUri?.run {
                when (scheme) {
                    "http", "https" -> {
                        if (host == "www.google.com") {
                            "http://google.com"
                        } else "http://$host"
                    }
                    "android-app" -> "android-app://$authority"
                    else -> toString()
                }
            }
        } catch (e: Exception) {
            // After reporting, the null result makes the elvis return DeepLinks.homeUrl, the same
            // value used when there is no referrer.
            BaseApplication.instance.getSettings().exceptionTracker.trackException(e, message = "Exception getting referrer category, referrerUri=$referrerUri")
            null
        } ?: DeepLinks.homeUrl
    }

    /**
     * Each call records an exception and answers false.
     */
    override fun isIntentAvailable(intent: Intent): Boolean {
        BaseApplication.instance.getSettings().exceptionTracker.trackException(Exception("This method should not be called in whitelabel"))
        return false
    }
}
