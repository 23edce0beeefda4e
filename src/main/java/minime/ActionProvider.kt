/*
 * Both public calls go through one wrapper that runs the request, turns a non-2xx status or an
 * answer without a transformed URL into an exception, and catches exceptions from the request and
 * parsing into a tracked error result.
 */
package minime

import com.google.gson.Gson
import com.ixnerex.whitelabel.commons.deeplink.shortener.minime.domain.MiniMeTransformBodyRequest
import com.ixnerex.whitelabel.commons.deeplink.shortener.minime.domain.MiniMeTransformResponse
import com.ixnerex.whitelabel.commons.deeplink.shortener.minime.domain.MiniMeTransformResult
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * Runs the short-link service's two calls (shorten / unshorten, API version "v1") and turns each
 * answer into a [TransformSuccess] with the transformed URL or a [TransformError]; failures are
 * reported to [crashLogger] with the action and the URL or token.
 */
internal class ActionProvider(
    private val miniMeApi: MiniMeApi,
    private val crashLogger: ExceptionTracker
) {

    /**
     * Only the URL goes to the tracker; the locale and the preview fields go in the request body
     * only.
     */
    suspend fun shorten(
        url: String,
        locale: String,
        previewTitle: String?,
        previewDescription: String?,
        previewImage: String?
    ): MiniMeTransformResult = call("shortenUrl", mapOf("URL" to url)) {
        miniMeApi.shortenUrl(
            MiniMeTransformBodyRequest(url, locale, previewTitle, previewDescription, previewImage),
            API_VERSION
        )
    }

    suspend fun unshorten(token: String): MiniMeTransformResult =
        call("unshortenUrl", mapOf("token" to token)) { miniMeApi.unshortenUrl(token, API_VERSION) }

    private suspend fun call(
        action: String,
        attributes: Map<String, Any?>,
        request: suspend () -> Response<ResponseBody>
    ): MiniMeTransformResult = try {
        val response = request()
        // Throwing here sends HTTP failures through the same catch, so they are tracked like parse
        // errors.
        if (!response.isSuccessful) throw HttpException(response)
        val body = response.body()?.string()
        val transformed = body?.let { Gson().fromJson(it, MiniMeTransformResponse::class.java) }?.transformedUrl
        // A null or unparseable body, or an empty transformed URL, also ends as an error; e.g. an
        // empty URL in an otherwise valid answer still fails.
        if (transformed.isNullOrEmpty()) throw IllegalStateException("$action: no transformed_url in the answer")
        TransformSuccess(transformed)
    } catch (e: Exception) {
        crashLogger.trackException(e, "MiniMe", action, attributes)
        TransformError(e)
    }

    private companion object {
        const val API_VERSION = "v1"
    }
}
