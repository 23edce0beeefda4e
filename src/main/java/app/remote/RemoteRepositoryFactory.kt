/*
 * Builds a flight status API client that uses the shared logging HTTP client and Gson conversion,
 * then packs it into a new LifecycleRegistry together with app integrations, the IO dispatcher and
 * a mutex.
 */
package app.remote

import app.flightstatus2.FlightStatusApi
import app.network3.HttpLogging
import http.Logger2
import integration.AppIntegrations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import okhttp3.OkHttpClient
import repository.LifecycleRegistry
import retrofit2.converter.gson.GsonConverterFactory

object RemoteRepositoryFactory {

    /**
     * createRepository does not write this field.
     */
    @JvmField
    var repository: LifecycleRegistry? = null

    @JvmStatic
    fun createRepository(): LifecycleRegistry {
        val service =
            Logger2.createBuilder("https://mobile.api.example/")
                .addConverterFactory(
                    GsonConverterFactory.create()
                )
                .client(HttpLogging.httpClient.value as OkHttpClient)
                .build()
                .create(FlightStatusApi::class.java)
        val integrations = AppIntegrations()
        val io = Dispatchers.IO
        val registry = LifecycleRegistry()
        registry.service = service
        registry.integrations = integrations
        registry.coroutineContext = io
        // Each call creates its own Mutex, so registries made by separate calls do not lock
        // against each other.
        registry.mutex = Mutex()
        return registry
    }
}
