/*
 * Id 0 handles a successfully resolved deep link, and id 1 handles a failed MiniMe link
 * resolution. Both expect a DeepLinkDispatcherActivity as receiver: they record tracking data,
 * open the link when there is one and finish the activity. Any other id hands both arguments to
 * PairHandler.handle. Arguments and receiver are cast unchecked, so a mismatched id, receiver or
 * argument type throws ClassCastException.
 */
package app.deeplink

import android.net.Uri
import app.core2.BaseApplication
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity
import handlers.PairHandler
import kotlin.jvm.internal.j_2
import primary.PrimaryInput
import secondary.SecondaryInput

// Function reference shared by several two-argument callbacks; functionId selects the one that runs.
class DeepLinkFunction(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    functionName: String,
    signature: String,
    flags: Int,
    @JvmField val functionId: Int,
) : j_2(arity, flags, owner, boundReceiver, functionName, signature), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (functionId) {
            0 -> {
                // The URI may be null, but the resolver must be a non-null String or the cast
                // throws.
                val uri = p1 as Uri?
                val resolver = p2 as String
                val activity = receiver as DeepLinkDispatcherActivity
                // The breadcrumb is recorded before navigation. A null URI is logged as the text
                // "null".
                BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb(
                    "DeepLinkDispatcherActivity",
                    mapOf(
                        "deepLink" to uri.toString(),
                        "action" to "navigateAfterResolverSuccess",
                        "resolver" to resolver,
                    ),
                )
                // A null URI skips navigation, but the activity is still finished below.
                if (uri != null) {
                    activity.openDeepLink(activity, uri)
                }
                activity.finish()
                // Both activity branches return Unit, so the Function2 result is never null for
                // them.
                Unit
            }
            1 -> {
                // Here p1 must be an Exception and p2 a non-null Uri.
                val exception = p1 as Exception
                val uri = p2 as Uri
                val activity = receiver as DeepLinkDispatcherActivity
                BaseApplication.instance.getSettings().exceptionTracker.trackException(
                    exception,
                    "DeepLinkDispatcherActivity",
                    "Error resolving MiniMe Link",
                    mapOf(
                        "resolver" to "MiniMe",
                        "matchesShortMiniMeLinkFormat" to true,
                        "exceptionMessage" to exception.message,
                        "action" to "failureFromMiniMeUri",
                    ),
                )
                // Even after the resolution failure, the original URI is still opened.
                activity.openDeepLink(activity, uri)
                activity.finish()
                Unit
            }
            else -> PairHandler.handle(receiver as PairHandler, p1 as PrimaryInput, p2 as SecondaryInput)
        }
    }
}
