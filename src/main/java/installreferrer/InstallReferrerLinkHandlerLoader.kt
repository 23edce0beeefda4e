/*
 * Reads the install referrer once the client's setup succeeds and splits its decoded form into an
 * optional link and an optional access-path tag. The link goes to InstallReferrerSaver, and a
 * non-empty tag goes to the session cache and a preference. Each of the three handled setup
 * results logs a breadcrumb when a tracker is present and then runs the callback. A dropped
 * service connection is retried once, guarded by the retried flag.
 */
package installreferrer

import android.net.Uri
import androidx.core.net.toUri
import app.storage.InstallReferrerSaver
import preferences.PreferencesHolder
import app.support3.DeviceInfo
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse.OK
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE
import com.android.installreferrer.api.InstallReferrerStateListener
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import analytics.events.AppPreferences
import session.AppSession

class InstallReferrerLinkHandlerLoader(
    private val installReferrerClient: InstallReferrerClient,
    private val preferencesHolder: PreferencesHolder,
    private val exceptionTracker: ExceptionTracker?,
    private val urlReferrerDecoder: (String) -> Uri?,
    private val callback: () -> Unit
) :
    InstallReferrerStateListener {

    /**
     * This flag is set on the first disconnect and never cleared, so each instance tries at most
     * one reconnect.
     */
    var retried = false

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // A response code other than these three matches no branch, so nothing is logged and the
        // callback is not run.
        when (responseCode) {
            OK -> {
                val details = installReferrerClient.installReferrer
                val urlReferrerEncoded = details.installReferrer
                val instantTime = details.installBeginTimestampSeconds
                val instantMode = details.googlePlayInstantParam

                // The decoder may return null, and then neither a link nor a tag is produced.
                val urlReferrerDecoded = urlReferrerDecoder(urlReferrerEncoded)

                exceptionTracker?.trackBreadcrumb(
                    InstallReferrerLinkHandlerLoader::class.java.simpleName,
                    mapOf(
                        "message" to "InstallReferrerClient :: Connection established.",
                        "appVersionCode" to DeviceInfo.versionCode.toString(),
                        "referrerUrlEncoded" to urlReferrerEncoded,
                        "appInstallTime" to instantTime,
                        "instantAppModeInstalled" to instantMode,
                        "decodeUrlReferrer" to urlReferrerDecoded
                    )
                )

                // The decoded referrer holds a link and/or an access path tag ("key=value"), split by the first '&'
                val referrerPair: Pair<Uri?, String?> = if (urlReferrerDecoded == null) {
                    Pair(null, null)
                } else {
                    // The limit of 2 splits only at the first '&', so "a&b&c" gives "a" and "b&c".
                    val urlReferrerDecodedSplitted =
                        urlReferrerDecoded.toString().split("&", limit = 2)

                    when (urlReferrerDecodedSplitted.size) {
                        1 -> {
                            val ruta = urlReferrerDecodedSplitted[0]

                            // A lone part containing '=' is read as a tag only and never as a
                            // link. If the tag is empty, both values stay null.
                            if (ruta.contains("=")) {
                                // The part is known to contain '=', so this takes the text after
                                // the first '=': "src=mail" gives "mail", and "src=" gives an
                                // empty string, which becomes null.
                                val idReferrer = ruta.substringAfter("=", "").takeIf { tag ->
                                    tag.isNotEmpty()
                                }

                                Pair(null, idReferrer)
                            } else {
                                // With no '=' and no '&', the whole decoded text is parsed as the
                                // link.
                                Pair(ruta.toUri(), null)
                            }
                        }
                        2 -> {
                            // For "a=b&src=mail", the first part contains '=', so the link is null
                            // and only the tag "mail" is kept.
                            val ruta = urlReferrerDecodedSplitted[0]
                            // Only the text after the first '=' is kept, so "path&src=mail" gives
                            // the tag "mail". Without one the link is kept and the tag is null.
                            val idReferrer =
                                urlReferrerDecodedSplitted[1].substringAfter("=", "").takeIf { tag ->
                                    tag.isNotEmpty()
                                }

                            // A first part containing '=' is a key=value pair and never a link.
                            Pair(ruta.takeUnless { it.contains("=") }?.toUri(), idReferrer)
                        }
                        else -> Pair(null, null)
                    }
                }

                // The link is saved before the tag and before the callback, and it is passed even
                // when it is null.
                InstallReferrerSaver()(referrerPair.first, preferencesHolder)

                // An empty or absent tag leaves the cached value and the "prevAccessPath"
                // preference as they were.
                referrerPair.second?.let {
                    AppSession.cachedString = it
                    AppPreferences.saveProperty("prevAccessPath", it)
                }

                // The callback runs after both values are stored, so it sees them.
                this.callback()

                // Only the OK branch ends the client connection, and it does so after the callback
                // returns.
                installReferrerClient.endConnection()
            }
            FEATURE_NOT_SUPPORTED -> {
                exceptionTracker?.trackBreadcrumb(
                    InstallReferrerLinkHandlerLoader::class.java.simpleName,
                    mapOf(
                        "message" to "InstallReferrerLinkHandlerLoader :: API not available on the current Play Store app.",
                        "appVersionCode" to DeviceInfo.versionCode.toString()
                    )
                )
                // The callback still runs when the API is not supported, with nothing stored.
                this.callback()
            }
            SERVICE_UNAVAILABLE -> {
                exceptionTracker?.trackBreadcrumb(
                    InstallReferrerLinkHandlerLoader::class.java.simpleName,
                    mapOf(
                        "message" to "InstallReferrerLinkHandlerLoader :: Service Unavailable - Connection couldn't be established.",
                        "appVersionCode" to DeviceInfo.versionCode.toString()
                    )
                )
                this.callback()
            }
        }
    }

    /**
     * Reconnects after the first drop only, and after that it only logs.
     */
    override fun onInstallReferrerServiceDisconnected() {
        if (!retried) {
            retried = true

            // Passing this listener again sends the new setup result back to
            // onInstallReferrerSetupFinished.
            installReferrerClient.startConnection(this)

            exceptionTracker?.trackBreadcrumb(
                InstallReferrerLinkHandlerLoader::class.java.simpleName,
                mapOf("message" to "InstallReferrerLinkHandlerLoader :: Service disconnected and retry in progress...")
            )
        } else {
            // After a second drop no reconnect is made, and the callback is not run from here.
            exceptionTracker?.trackBreadcrumb(
                InstallReferrerLinkHandlerLoader::class.java.simpleName,
                mapOf("message" to "InstallReferrerLinkHandlerLoader :: Service disconnected and retry skipped")
            )
        }
    }

}
