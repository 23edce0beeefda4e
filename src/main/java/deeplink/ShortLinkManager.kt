package deeplink

import android.content.pm.ApplicationInfo
import android.net.Uri
import com.gm.despegar.R
import app.support3.TypedRemoteConfig
import app.core2.BaseApplication
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Serves as a proxy for sharing urls in safe manner in the
 * coroutines context.
 *
 * @property appTag current tag of the app defined by the family and flavor
 * @property serviceLazy shortlink service, created on first use
 */

internal object ShortLinkManager {

    /**
     * The app's family (its name) and flavor (its build kind): "Travel" built debuggable gives
     * "travel-DEBUG".
     */
    val appTag: String = BaseApplication.instance.let { app ->
        val debuggable = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        "${app.getString(R.string.app_name).lowercase()}-${(if (debuggable) "debug" else "release").uppercase()}"
    }

    /**
     * Built on the first .value inside the try blocks, so a factory failure reaches onFailure;
     * Kotlin lazy retries the initializer after a throw.
     */
    val serviceLazy = lazy(ShortLinkServiceFactory)

    /**
     * Safer share that isn't going to kill the app if
     * the link isn't resolvable.
     *
     * @param uri The uri to share
     * @param onSuccess Callback invoked on success
     * @param onFailure Callback invoked with the exception and the uri on failure
     */
    suspend fun shareLinkSafely(
        uri: Uri?,
        onSuccess: (uri: String?, metadata: SocialMetadata?) -> Unit,
        onFailure: (Exception, uri: Uri?) -> Unit
    ) = try {
        // Service creation and sharing run off the caller's thread.
        withContext(Dispatchers.IO) {
            serviceLazy.value.shareLink(
                uri,
                onSuccess,
                onFailure
            )
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        onFailure(exception, uri)
    }

    /**
     * @param uri The url to shorten
     * @param metadata A metadata with social data to enrich preview
     * @param onSuccess Callback invoked on success
     * @param onFailure Callback invoked with the exception on failure
     */

    suspend fun generateShortLink(
        uri: Uri,
        metadata: SocialMetadata?,
        withPreview: Boolean,
        onSuccess: (String) -> Unit,
        onFailure: (Exception) -> Unit
    ) = try {
        withContext(Dispatchers.IO) {
            // The flag records "true" only when the value equals "true" ignoring case; any other
            // value records "false".
            val breadcrumb = mapOf(
                "url" to uri.toString(),
                "action" to "generateShortLink",
                // falls back to the default value when no string property is set
                "validation_remoteConfig_AND_MINIME_SHORTENER_ENABLE" to (
                    TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_MINIME_SHORTENER_ENABLE")
                        ?: TypedRemoteConfig.remoteConfigPropertyReader.readProperty("AND_MINIME_SHORTENER_ENABLE", false)
                    ).equals("true", ignoreCase = true).toString()
            )
            // Tracked before generation, so the breadcrumb exists even if generate throws.
            BaseApplication.instance
                .settings
                .exceptionTracker
                .trackBreadcrumb("MiniMeDeepLinkGenerator", breadcrumb)
            val service = serviceLazy.value
            // Generation runs on the service's own dispatcher, nested inside the IO context.
            withContext(service.dispatcher) {
                service.generate(
                    uri,
                    metadata,
                    onSuccess,
                    onFailure
                )
            }
        }
    } catch (exception: Exception) {
        onFailure(exception)
    }
}
