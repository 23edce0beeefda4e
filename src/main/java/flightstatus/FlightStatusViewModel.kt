/*
 * Loads flight status and exposes it as two StateFlows, one for content and one for a banner.
 * fetchFlightStatus launches on viewModelScope and answers from an in-memory cache unless the
 * refresh is manual. Otherwise it shows loading, calls the repository on the IO dispatcher and
 * maps the DTO to loaded info or a connection-error state. Successful results are cached and may
 * seed the banner once, and a manual refresh updates content only if the selected segment still
 * matches. The cache lives as long as the ViewModel and is emptied in onCleared.
 */
package flightstatus

import analytics.events.EventType
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tracking3.FlightStatusTracker
import app.tripmode.flight.FlightStatusContentState
import app.tripmode.flight.LoadConnectionErrorMessage
import app.tripmode.flight.LoadFlightInfo
import app.tripmode.flight.LoadingFlightInfo
import com.ixnerex.whitelabel.tripmode.flow.bannerDraper.model.DraperUiState
import banner.state.EmptyBannerState
import banner.state.LoadBannerState
import app.session.FlightStatusRepository
import com.ixnerex.whitelabel.tripmode.domain.FlightStatusDto
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.model.FlightStatusUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FlightStatusViewModel(private val repository: FlightStatusRepository) : ViewModel() {

    private val analytics: FlightStatusTracker = FlightStatusTracker.getInstance()

    private val _uiState = MutableStateFlow(FlightStatusUiState())
    val uiState: StateFlow<FlightStatusUiState> = _uiState.asStateFlow()
    /**
     * Only successful LoadFlightInfo results are written here, under the key built in
     * fetchFlightStatus; later fetches of the same key replace an entry, and onCleared drops them
     * all.
     */
    private val cache = mutableMapOf<String, LoadFlightInfo>()

    /**
     * Starts EMPTY and becomes LoadBannerState at most once, from the first successful fetch that
     * carries a bannerUrl; nothing resets it, so later fetches never replace it.
     */
    private val _state = MutableStateFlow<DraperUiState>(EmptyBannerState.EMPTY)
    val banner: StateFlow<DraperUiState> = _state.asStateFlow()

    fun fetchFlightStatus(
        flightNumber: String,
        carrierCode: String,
        departureDate: String,
        departureAirportCode: String? = null,
        arrivalAirportCode: String? = null,
        isManualRefresh: Boolean = false
    ) {
        viewModelScope.launch {
            // The key covers carrier, flight number, departureDate and the airports, so each
            // requested flight has its own cached entry.
            val fetchCacheKey = "$carrierCode-$flightNumber-$departureDate-$departureAirportCode-$arrivalAirportCode"
            // Null airports become the text null, so a key such as XX-100-D-null-null matches only
            // requests that also omit both airports.
            if (!isManualRefresh && cache.containsKey(fetchCacheKey)) {
                val cachedValue = cache[fetchCacheKey]
                if (cachedValue != null) {
                    analytics.sendBreadcrumb("FlightStatusViewModel :: Cache Hit", mapOf("cache_key" to fetchCacheKey))
                    // A hit returns before any network call; a manual refresh skips the cache.
                    _uiState.update { it.copy(contentState = cachedValue) }
                    return@launch
                } else {
                    // A key that is present with a null value is reported to the exception
                    // tracker, and execution falls through to a normal fetch.
                    val error = Exception("getFlightStatus: Cache inconsistente: valor nulo para $fetchCacheKey")
                    analytics.exceptionTracker?.trackException(error)
                }
            }
            // This is logged for manual refreshes too, because they reach here without checking
            // the cache.
            analytics.sendBreadcrumb("FlightStatusViewModel :: Cache Miss", mapOf("cache_key" to fetchCacheKey))
            // Deixa o loading aparecer apenas se não for um refresh manual
            if (!isManualRefresh) {
                _uiState.update { it.copy(contentState = LoadingFlightInfo) }
            }

            // Only the repository call runs on IO; the rest resumes on viewModelScope's
            // dispatcher, so the cache and state writes happen there.
            val result: FlightStatusDto = withContext(Dispatchers.IO) {
                repository.getFlightStatus(
                    carrierCode,
                    flightNumber,
                    departureDate,
                    departureAirportCode,
                    arrivalAirportCode
                )
            }

            // A non-null model becomes LoadFlightInfo, which is cached and may set the banner; a
            // null model logs an error interaction and yields LoadConnectionErrorMessage with the
            // DTO's fallbackUri, or Uri.EMPTY.
            val fetchedStateContainer: FlightStatusContentState = result.model?.let { flightData ->
                LoadFlightInfo(
                    flightStatusModel = flightData,
                    departureAirport = flightData.departureAirport,
                    arrivalAirport = flightData.arrivalAirport,
                    additionalFlightInfo = flightData.additionalFlightInfo,
                    bannerUrl = flightData.bannerUrl
                ).also {
                    cache[fetchCacheKey] = it
                    val bannerUrl = flightData.bannerUrl
                    if (bannerUrl != null && _state.value == EmptyBannerState.EMPTY) {
                        _state.value = LoadBannerState(bannerUrl)
                    }
                }
            } ?: run {
                analytics.logInteraction(
                    key = "FlightStatusContent",
                    category = "flight-status-error",
                    data = mapOf(
                        "carrier_code" to carrierCode,
                        "flight_number" to flightNumber,
                        "flight_date" to departureDate
                    ),
                    event = EventType.SHOW
                )
                LoadConnectionErrorMessage(
                    fallbackUri = result.fallbackUri ?: Uri.EMPTY
                )
            }

            // Após o fetch, verificamos se o voo que o usuário está visualizando ainda é o mesmo.
            val selectedSegmentApi = uiState.value.segments.getOrNull(uiState.value.initialSegmentIndex)?.let {
                // Only flight number and carrier are compared, not date or airports; an
                // initialSegmentIndex outside segments gives false.
                it.flightNumber == flightNumber && it.marketingCarrierCode == carrierCode
            } ?: false

            // Se for um refresh manual, só atualiza a UI se o voo ainda for o mesmo.
            // Se não for um refresh, a atualização é feita diretamente.
            if (!isManualRefresh || selectedSegmentApi) {
                // Example: a manual refresh of flight 100 while the selected segment shows flight
                // 200 skips this update, but a successful result was already cached above, so the
                // next non-manual fetch for that key shows it.
                _uiState.update { it.copy(contentState = fetchedStateContainer) }
            }
        }
    }

    override fun onCleared() {
        cache.clear()
        super.onCleared()
    }
}
