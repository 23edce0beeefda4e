package app.session

import app.core2.BaseApplication
import app.flightstatus2.FlightStatusApi
import app.serialization.GsonProvider
import app.tracking3.FlightStatusTracker
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import kotlin.coroutines.cancellation.CancellationException
import settings.SettingsStore

/**
 * The flight-stats status request of the trip-mode flight status: one flight by carrier, number and
 * date, in the site's locale; null (and a "call request fails" breadcrumb) when it can't be had.
 */
class FlightStatusApiService(val api: FlightStatusApi) {
    val logger: FlightStatusTracker = FlightStatusTracker.getInstance()

    /** [cityId] is the trip's departure city (sent as city_id when known). */
    suspend fun getFlightStatus(
        flightNumber: String,
        airline: String,
        departureDate: String,
        cityId: String?,
    ): FlightStatusModel? = try {
        val site = BaseApplication.instance.settings.siteConfig
        val params = linkedMapOf(
            "airline" to airline,
            "flight_number" to flightNumber,
            "flight_date" to departureDate,
            "product" to "trip-mode",
            "flow" to "flight-status",
        )
        site.countryCode?.let { params["locale"] = "${site.languageCode}-$it" }
        params["company_id"] = "1"
        cityId?.let { params["city_id"] = it }
        params["page_view_id"] = SettingsStore.getInstance().getPageviewId()
        val response = api.getFlightStatus("v1", params)
        if (response.code() == 200) {
            response.body()?.use { GsonInstrumentation.fromJson(GsonProvider.createGson(), it.charStream(), FlightStatusModel::class.java) }
        } else {
            logger.logCallRequestFailure("TripModeFlightStatusRepositoryImpl", response.code().toString(), response.errorBody()?.string())
            null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logger.logCallRequestFailure("TripModeFlightStatusRepositoryImpl", e.message ?: "Failed call service FlightStatus", e.message)
        null
    }
}
