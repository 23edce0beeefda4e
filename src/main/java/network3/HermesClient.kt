/*
 * Sends tracking events, given as JSON strings, to one of two services under the backend address:
 * a topic endpoint when a microservice is named, and a batch endpoint otherwise. Both services use
 * the scalars converter, so the strings go out exactly as written.
 */
package network3

import app.core2.BaseApplication
import com.gm.despegar.R
import network.RetrofitBuilders
import retrofit2.Response
import retrofit2.converter.scalars.ScalarsConverterFactory

object HermesClient {
    /** The backend address setting; both services live under it. */
    private val backendUrl: String
        get() = BaseApplication.instance.getString(R.string.wl_core_backend_url)

    private val trackerApi: HermesApi =
        RetrofitBuilders.retrofitBuilder(backendUrl + "tracker-api/front/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(HttpClientFactory.createClient())
            .build()
            .create(HermesApi::class.java)

    private val hermesApi: HermesApi =
        RetrofitBuilders.retrofitBuilder(backendUrl + "hermes-service/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(HttpClientFactory.createClient())
            .build()
            .create(HermesApi::class.java)

    suspend fun sendEvent(jsonEvent: String, microserviceName: String?): Response<String> {
        // A null microservice name turns the event into a one-element batch for the tracker
        // service. Any other name becomes the topic path segment.
        return if (microserviceName == null) {
            val events = listOf(jsonEvent)

            sendBatch(events)
        } else {
            hermesApi.postToTopic(jsonEvent, microserviceName)
        }
    }

    suspend fun sendBatch(jsonEvents: List<String>): Response<String> {
        // Events are joined without escaping, so ["{a}", "{b}"] becomes "[{a},{b}]" and an empty
        // list sends "[]".
        val json = jsonEvents.joinToString(",", "[", "]")
        val response = trackerApi.postBatch(json)
        return response
    }
}
