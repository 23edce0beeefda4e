package shortlink

import android.net.Uri
import app.core2.BaseApplication
import deeplink.ShortLinkFormat
import deeplink.SocialMetadata
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import minime.ActionProvider
import minime.TransformError
import minime.TransformSuccess

/**
 * The short-link service for the app tagged [appName]: [shareLink] resolves a short link to the
 * link it stands for, [generate] shortens a link (with its social preview data).
 */
internal class ShortLink(
    private val actionProvider: ActionProvider,
    private val appName: String
) {

    /** Where the service's network calls run. */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Resolves [uri] when it matches the short link format: the long link goes to [onSuccess]
     * (no social metadata comes back from the service); any other link or a failed resolution goes
     * to [onFailure] with [uri].
     */
    suspend fun shareLink(
        uri: Uri?,
        onSuccess: (uri: String?, metadata: SocialMetadata?) -> Unit,
        onFailure: (Exception, uri: Uri?) -> Unit
    ) {
        val token = uri?.let { ShortLinkFormat.token(it) }
        if (token == null) {
            onFailure(IllegalArgumentException("$uri does not match the short link format"), uri)
            return
        }
        when (val result = withContext(dispatcher) { actionProvider.unshorten(token) }) {
            is TransformSuccess -> onSuccess(result.transformedUrl, null)
            is TransformError -> onFailure(result.exception, uri)
            else -> onFailure(IllegalStateException("Unexpected result $result"), uri)
        }
    }

    /** Shortens [uri] in the site's locale; the short link goes to [onSuccess]. */
    suspend fun generate(
        uri: Uri,
        metadata: SocialMetadata?,
        onSuccess: (String) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        val settings = BaseApplication.instance.settings
        settings.exceptionTracker.trackBreadcrumb(
            "MiniMeDeepLinkGenerator",
            mapOf("url" to uri.toString(), "app" to appName, "action" to "shorten")
        )
        val result = withContext(dispatcher) {
            actionProvider.shorten(
                uri.toString(),
                settings.siteConfig.locale.toLanguageTag(),
                metadata?.title,
                metadata?.description,
                metadata?.imageUri?.toString()
            )
        }
        when (result) {
            is TransformSuccess -> onSuccess(result.transformedUrl)
            is TransformError -> onFailure(result.exception)
            else -> onFailure(IllegalStateException("Unexpected result $result"))
        }
    }
}
