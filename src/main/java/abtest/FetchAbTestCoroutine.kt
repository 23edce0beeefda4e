/*
 * Fetches A/B tests through the repository's API with version "v1" and maps the HTTP status to a
 * result. A 200 body is parsed into a success, while 204 and every other code map to shared
 * singletons. Any thrown exception except cancellation is tracked under the repository's class
 * name and becomes the failure singleton.
 */
package abtest

import com.ixnerex.whitelabel.commons.ab.service.ABTestResponse
import com.ixnerex.whitelabel.commons.ab.service.ABTestResponseResult

import app.serialization.GsonProvider
import kotlin.coroutines.cancellation.CancellationException

class FetchAbTestCoroutine(
    private val repository: AbTestRepository,
    private val locale: String
) {
    suspend operator fun invoke(): ABTestResponseResult {
        return try {
            val response = repository.abTestApi.activateAbs(version = "v1", locale = locale)

            when (response.code()) {
                200 -> {
                    val gson = GsonProvider.createGson()
                    val abTestResponse = response.body().use { gson.fromJson(it?.charStream(), ABTestResponse::class.java) }

                    AbTestSuccess(abTestResponse.abs)
                }
                204 -> AbTestNoContent.instance
                else -> AbTestUnexpectedCode.instance
            }
        } catch (ex: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine stops instead of receiving a
            // failure.
            throw ex
        } catch (ex: Exception) {
            repository.tracker.trackException(ex, AbTestRepository::class.java.simpleName)
            AbTestFailure.instance
        }
    }
}
