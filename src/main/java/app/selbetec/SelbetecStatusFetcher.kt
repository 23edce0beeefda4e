/*
 * Fetches the Selbetec status from the clients API using the given payload and parses a 2xx JSON
 * body into a SelbetecStatus. On success it saves the status to settings storage, sets it on the
 * BadgeRegistry singleton and then posts a PostRunnable to each registered listener's handler.
 * Other HTTP codes are mapped through ApiErrors into an OperationResult and only recorded as a
 * failure breadcrumb. Breadcrumbs under SELBETEC_REQUEST mark the start, success and failure, and
 * caught exceptions are also sent to the exception tracker.
 */
package app.selbetec

import app.core2.BaseApplication

import app.badges.BadgeRegistry
import app.callbacks.PostRunnable
import app.clients.ClientsApi
import app.result.ApiErrors
import app.result.OperationResult
import app.scope.ScopeEnvironment
import app.serialization.GsonProvider
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.userEnvironment.selbetec.model.SelbetecStatus
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlin.coroutines.cancellation.CancellationException

class SelbetecStatusFetcher(
    private val dependencies: ScopeEnvironment,
    private val payload: String,
) {

    /**
     * Returns Unit only when a status was parsed, stored and published; every failure path, thrown
     * exceptions included, yields null instead, except cancellation, which is rethrown.
     */
    suspend fun fetchSelbetecStatus(): Unit? {
        try {
            BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb(
                "SELBETEC_REQUEST",
                mapOf("message" to "getSelbetecStatusFromService :: INIT"),
            )
            // If parent is not a ClientsApi, the cast throws, and the catch below turns that into
            // a null result.
            val response = (dependencies.parent as ClientsApi).getClients("1", payload)
            LogInstrumentation.d("ResponseWrapper", "ResponseCode: ${response.code()}")
            LogInstrumentation.d("ResponseWrapper", "ResponseBody: ${response.body()}")
            // 401 is listed before 400..414, so it reaches unauthorized rather than clientError.
            // Codes such as 302, 415 or 505 fall through to unexpectedError.
            val handledResponse = when (response.code()) {
                in 200..205 -> {
                    // A null body leaves result null, so the success branch returns null without
                    // storing anything. use closes the body once parsing ends.
                    val result = response.body()?.use {
                        GsonInstrumentation.fromJson(
                            GsonProvider.createGson(),
                            it.charStream(),
                            SelbetecStatus::class.java,
                        )
                    }
                    OperationResult("SUCCESS", result, null)
                }

                401 -> ApiErrors.unauthorized(ApiErrors.extractErrorBody(response))
                in 400..414 -> ApiErrors.clientError(ApiErrors.extractErrorBody(response))
                in 500..504 -> ApiErrors.serverError()
                else -> ApiErrors.unexpectedError()
            }
            // Any status other than "SUCCESS" goes to the failure branch, whatever ApiErrors set.
            when (handledResponse.status) {
                "SUCCESS" -> {
                    BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb(
                        "SELBETEC_REQUEST",
                        mapOf("message" to "getSelbetecStatusFromService :: Success"),
                    )
                    // Null data exits here, before storage or the registry are touched.
                    val status = handledResponse.data as SelbetecStatus? ?: return null
                    BaseApplication.instance.getSettings().selbetecStorage.saveSelbetecStatus(status)
                    val registry = BadgeRegistry.instance
                    // The status is stored and assigned to the registry before the posts, so
                    // callbacks that read registry.selbetecStatus see the new value.
                    registry.selbetecStatus = status
                    // Notify every registered listener on its own handler
                    for (listener in registry.listeners) {
                        val handler = listener.dispatcher.handler
                        val callback = listener.callback
                        // Each callback is wrapped in a PostRunnable and queued on that listener's
                        // handler rather than invoked inline.
                        handler.post(PostRunnable(callback, 13))
                    }
                    return Unit
                }

                else -> {
                    // Read only to add session context to the failure breadcrumb; if this throws,
                    // the catch below handles it.
                    val accessTokenCreationDate = AuthApi.get().userSessionApi.userSession.accessTokenCreationDate
                    BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb(
                        "SELBETEC_REQUEST",
                        mapOf(
                            "ErrorMessage" to "Request to Selbetec failed, error status: ",
                            "StatusCode" to handledResponse.status,
                            "accessTokenCreationDate" to accessTokenCreationDate,
                        ),
                    )
                    return null
                }
            }
        } catch (ex: Exception) {
            // Cancellation is rethrown so the calling coroutine is cancelled instead of receiving
            // an ordinary null failure.
            if (ex is CancellationException) throw ex
            val tracker = BaseApplication.instance.getSettings().exceptionTracker
            tracker.trackBreadcrumb(
                "SELBETEC_REQUEST",
                mapOf(
                    "ErrorMessage" to "Request to Selbetec failed, error status: ${ex.message}",
                ),
            )
            tracker.trackException(ex)
            return null
        }
    }
}
