/*
 * Bundles nine suspend tasks into one function object that a coroutine scope can run. The private
 * constructor stores a case index and six untyped argument slots, and invoke dispatches on the
 * index to one task method, which casts the slots it needs back to concrete types. The public
 * constructors fill the slots in fixed positions, so the slots a task reads must match the
 * constructor its caller used, or the cast fails at run time. Network tasks turn HTTP responses
 * into parsed models or null and log failures instead of throwing. The channel and gesture tasks
 * run loops that return Unit, and the segment task writes UI state and launches follow-up work on
 * the view model's scope.
 */
package app.coroutines

import android.net.Uri
import androidx.lifecycle.viewModelScope
import campaigns.CampaignRepository
import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.whitelabel.commons.deeplink.shortener.minime.domain.MiniMeTransformBodyRequest
import com.ixnerex.whitelabel.reels.model.ReelsModel
import com.ixnerex.whitelabel.tripmode.domain.FlightStatusDto
import com.ixnerex.whitelabel.tripmode.domain.FlightStatusSegmentDto
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.model.FlightStatusUiState
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import core.CoreProvider
import coroutine.ErrorResult
import coroutine.Loading
import coroutine.Result
import coroutine.SuccessResult
import app.network.download.UrlDownloadService
import app.session.FlightStatusRepository
import flightstatus.FlightStatusRequestLambda
import gestures.GestureLoops
import handling.ItemHandler
import input.InputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.TripModeLogging
import mapping.ReelsMapper
import network.ApiClient
import network.ShortenerService
import okhttp3.ResponseBody
import parsing.ReelsParser
import app.content.ReelsRepository
import remote.ApiCaller
import reporting.ErrorReporting
import app.taldezo.campaigns.CampaignListRequest
import app.result.OperationResult
import response.OperationResultFactory
import sections.GenericSectionRepository
import app.serialization.GsonProvider
import state.MutableValue
import app.tracking.TrackerLogger
import app.tripmode2.TripFlowSuspendLambda
import usecase.FlightStatusUseCase
import flightstatus.FlightStatusViewModel

/**
 * Suspend tasks run in a coroutine scope; caseIndex selects the task.
 */
class MultiTaskSuspendLambda private constructor(
    private val caseIndex: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * Gesture task (index 0): the input scope goes to arg1 and the handler and three listeners to
     * arg2 through arg5, which is where runGestureLoop reads them; arg0 stays null.
     */
    constructor(
        inputScope: InputScope,
        gestureHandler: Function3<*, *, *, *>,
        firstListener: Function1<*, *>,
        secondListener: Function1<*, *>,
        thirdListener: Function1<*, *>
    ) : this(0, null, inputScope, gestureHandler, firstListener, secondListener, thirdListener)

    /**
     * Reels task (index 5): repository, uri and seen list go to arg3, arg4 and arg5, matching the
     * casts in fetchReels.
     */
    constructor(reelsRepository: ReelsRepository, uri: Uri?, seenReels: List<*>?) :
        this(5, null, null, null, reelsRepository, uri, seenReels)

    /**
     * Leaves arg0 and arg1 null, so it suits only tasks that read arg2 through arg5, such as
     * fetchSection (index 3) and consumeChannel (index 6); the caller supplies the index.
     */
    constructor(arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?, caseIndex: Int) :
        this(caseIndex, null, null, arg2, arg3, arg4, arg5)

    /**
     * Fills all six slots and takes the index last, so the caller must order the arguments as the
     * chosen task casts them, for example the url first and the ApiClient last for shortenUrl.
     */
    constructor(
        arg0: Any?,
        arg1: String?,
        arg2: String?,
        arg3: Any?,
        arg4: String?,
        arg5: Any?,
        caseIndex: Int
    ) : this(caseIndex, arg0, arg1, arg2, arg3, arg4, arg5)

    /**
     * Any index outside 0 to 7 falls through to loadSegments, so a wrong index runs that task
     * instead of failing.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (caseIndex) {
        0 -> runGestureLoop(scope)
        1 -> shortenUrl()
        2 -> fetchCampaigns()
        3 -> fetchSection()
        4 -> fetchFlightStatus()
        5 -> fetchReels()
        6 -> consumeChannel(scope)
        7 -> fetchFlightStatusDto()
        else -> loadSegments()
    }

    /**
     * Wraps the input scope in a GestureScope and passes it, the caller's coroutine scope and the
     * four callbacks to GestureLoops.forEachGesture; this call suspends for as long as that loop
     * runs.
     */
    private suspend fun runGestureLoop(scope: CoroutineScope): Any? {
        val inputScope = arg1 as InputScope
        val gestureScope = GestureScope(inputScope)
        GestureLoops.forEachGesture(
            inputScope,
            GestureLoopLambda(
                scope,
                arg2 as Function3<*, *, *, *>,
                arg3 as Function1<*, *>,
                arg4 as Function1<*, *>,
                arg5 as Function1<*, *>,
                gestureScope,
                null
            )
        )
        return Unit
    }

    /**
     * Builds the shortener request from arg0 through arg4 and calls the service behind the
     * client's delegate; any exception from building or sending it goes to ApiClient.handleError
     * with the url, so the caller gets that handler's result instead of an exception.
     */
    private suspend fun shortenUrl(): Any? {
        val url = arg0 as String
        val apiClient = arg5 as ApiClient
        return try {
            val request = MiniMeTransformBodyRequest(url, arg1 as String, arg2 as String, arg3 as String, arg4 as String)
            val response = (apiClient.delegate as ShortenerService).shorten(request, "v1")
            ApiClient.handleResponse(apiClient, response, "shortenUrl", url)
        } catch (e: Exception) {
            ApiClient.handleError(apiClient, e, "shortenUrl", mapOf("URL" to url))
        }
    }

    private suspend fun fetchCampaigns(): Any? {
        // The repository exposes its caller untyped, so it is cast before use.
        val apiCaller = (arg0 as CampaignRepository).apiCaller as ApiCaller
        val result = apiCaller.safeCall(
            CampaignListRequest(
                apiCaller,
                arg1 as String, arg2 as String, arg3 as String, arg4 as String, arg5 as String,
                null
            )
        ) as Result
        // An error is rebuilt from its code and error, and Loading is passed through. On success a
        // null list stays null; otherwise only campaigns whose isValid returns true are kept, so
        // three campaigns with one invalid become two.
        return when (result) {
            is ErrorResult -> ErrorResult(result.code, result.error)
            Loading -> Loading
            is SuccessResult -> SuccessResult((result.data as List<*>?)?.filter { (it as Campaign).isValid() })
        }
    }

    /**
     * Fetches a section by path template: arg4 is the template, arg5 the city id, and arg3 the
     * screen name, which is used only in logs.
     */
    private suspend fun fetchSection(): Any? {
        val repository = arg2 as GenericSectionRepository
        val screenName = arg3 as String?
        return try {
            val site = CoreProvider.getInstance().getConfiguration().siteConfig.code
            // Without a site code the template cannot be filled, so the task logs and returns null
            // without sending a request.
            if (site == null) {
                TripModeLogging.logger.logMessage("TripModeApiGenericSectionRepositoryImpl:: screenName: $screenName")
                return null
            }
            // Placeholder substitution: a template such as {site}/home/{cityId} with city 982 and
            // site AR becomes AR/home/982; {companyId} is replaced with 1 just before the call.
            val mappedPath = (arg4 as String)
                .replace("{cityId}", arg5 as String)
                .replace("{site}", site)
            val response = repository.api.fetchByPath("backend-mobile/" + mappedPath.replace("{companyId}", "1"))
            LogInstrumentation.d("ResponseWrapper", "ResponseCode: ${response.code()}")
            LogInstrumentation.d("ResponseWrapper", "ResponseBody: ${response.body()}")
            val code = response.code()
            // 200 to 205 parse the body as a DespegarSection. 401 is checked before the 400 to 414
            // range, so it is reported as unauthorized, not as a client error. 500 to 504 are
            // server errors, and anything else, such as 206 or 302, is unexpected.
            val result = when {
                code in 200..205 -> OperationResult(
                    "SUCCESS",
                    GsonInstrumentation.fromJson(
                        GsonProvider.createGson(),
                        (response.body() as ResponseBody?)?.charStream(),
                        DespegarSection::class.java
                    ),
                    null
                )
                code == 401 -> OperationResultFactory.unauthorized(OperationResultFactory.errorBody(response))
                code in 400..414 -> OperationResultFactory.clientError(OperationResultFactory.errorBody(response))
                code in 500..504 -> OperationResultFactory.serverError()
                else -> OperationResultFactory.unexpectedError()
            }
            // Only SUCCESS yields the parsed section, which is itself null when there was no body;
            // every other status is logged with its message and gives null.
            if (result.status == "SUCCESS") {
                TrackerLogger.log("ResultData: ${result.data}")
                result.data as DespegarSection?
            } else {
                TripModeLogging.logger.logError(
                    "TripModeApiGenericSectionRepositoryImpl:: screenName: $screenName",
                    result.status,
                    result.message
                )
                null
            }
        } catch (e: Exception) {
            // Any thrown exception, a failed parse included, is logged with the screen name and
            // becomes null.
            TripModeLogging.logger.logException(e, screenName)
            null
        }
    }

    /**
     * Queries flight status with the airline, flight number and date from arg0 through arg2, plus
     * fixed product and flow values; arg3 is the repository.
     */
    private suspend fun fetchFlightStatus(): Any? {
        val repository = arg3 as FlightStatusRepository
        val logger = repository.logger
        val apiClient = repository.apiClient
        return try {
            // linkedMapOf keeps insertion order, so the query parameters go out in the order they
            // are added.
            val params = linkedMapOf(
                "airline" to (arg0 as String),
                "flight_number" to (arg1 as String),
                "flight_date" to (arg2 as String),
                "product" to "trip-mode",
                "flow" to "flight-status"
            )
            // The locale is added as language-country only when the client exists and both parts
            // are non-null, so es and AR give es-AR.
            if (apiClient?.let { ApiClient.localeInfo().language } != null) {
                if (ApiClient.localeInfo().country != null) {
                    params["locale"] = "${ApiClient.localeInfo().language}-${ApiClient.localeInfo().country}"
                }
            }
            // company_id is sent only when the repository has a client, and the optional city and
            // page view ids from arg4 and arg5 only when non-null.
            if (apiClient != null) {
                params["company_id"] = "1"
            }
            (arg4 as String?)?.let { params["city_id"] = it }
            (arg5 as String?)?.let { params["page_view_id"] = it }
            val response = repository.api.getFlightStatus("v1", params)
            // Only exactly 200 counts as success here, unlike the 200 to 205 range used by
            // fetchSection and fetchReels; the parsed FlightStatusModel is null when there is no
            // body.
            if (response.code() == 200) {
                val result = GsonInstrumentation.fromJson(
                    GsonProvider.createGson(),
                    (response.body() as ResponseBody?)?.charStream(),
                    FlightStatusModel::class.java
                )
                TrackerLogger.log("ResultData: $result")
                result
            } else {
                val code = response.code().toString()
                // The error body is only attached to the log when it can be read
                val errorJson = try {
                    response.errorBody()?.string()?.let { GsonInstrumentation.toJson(Gson(), it) }
                } catch (e: Exception) {
                    null
                }
                // Any other status is logged with its code as text and gives null.
                logger.logError("TripModeFlightStatusRepositoryImpl", code, errorJson)
                null
            }
        } catch (e: Exception) {
            // On an exception the message is logged, or a default text when the message is null,
            // and the task returns null.
            logger.logError("TripModeFlightStatusRepositoryImpl", e.message ?: "Failed call service FlightStatus", e.message)
            null
        }
    }

    /**
     * Parses the reels query parameter of the uri in arg4; a missing uri, parameter, parsed model
     * or service path ends the task with null before any request.
     */
    private suspend fun fetchReels(): Any? {
        val repository = arg3 as ReelsRepository
        return try {
            val uri = arg4 as Uri?
            val queryParameter = uri?.getQueryParameter("reels")
            val reelsModel = if (queryParameter != null) ReelsParser.parse(queryParameter) else null
            if (reelsModel == null) {
                return null
            }
            val apiServiceUrl = reelsModel.apiServiceUrl ?: return null
            val seenReels = arg5 as List<*>?
            val url = "https://${repository.host}$apiServiceUrl"
            // The service path is appended directly after the host with no separator added.
            val response = (repository.api as UrlDownloadService).downloadUrl(url)
            LogInstrumentation.d("ResponseWrapper", "ResponseCode: ${response.code()}")
            LogInstrumentation.d("ResponseWrapper", "ResponseBody: ${response.body()}")
            val code = response.code()
            // Same status mapping as fetchSection, with the body parsed as a ReelsModel.
            val result = when {
                code in 200..205 -> OperationResult(
                    "SUCCESS",
                    GsonInstrumentation.fromJson(
                        GsonProvider.createGson(),
                        (response.body() as ResponseBody?)?.charStream(),
                        ReelsModel::class.java
                    ),
                    null
                )
                code == 401 -> OperationResultFactory.unauthorized(OperationResultFactory.errorBody(response))
                code in 400..414 -> OperationResultFactory.clientError(OperationResultFactory.errorBody(response))
                code in 500..504 -> OperationResultFactory.serverError()
                else -> OperationResultFactory.unexpectedError()
            }
            // On success the model is mapped, merged with the seen list from arg5, and the mapped
            // result is returned; a null model gives null. Any other status is reported as an
            // exception and gives null.
            if (result.status == "SUCCESS") {
                val reels = result.data as ReelsModel?
                if (reels != null) {
                    val mapped = (repository.mapper as ReelsMapper).mapReels(reels, null)
                    ReelsMapper.merge(mapped, seenReels)
                    mapped
                } else {
                    null
                }
            } else {
                ErrorReporting.reportError(
                    Exception("Error trying to get more Reels. Status code : ${result.status}Error Message: ${result.message}")
                )
                null
            }
        } catch (e: Exception) {
            // Exceptions are tracked, not rethrown.
            ErrorReporting.tracker.trackException(e)
            null
        }
    }

    // Each received item is replaced by the next queued one, if any, before it is handled
    private suspend fun consumeChannel(scope: CoroutineScope): Any? {
        val channel = arg2 as Channel<Any?>
        // The loop suspends on each receive and ends only when the channel is closed; each item is
        // handled in its own coroutine launched on the caller's scope, so handling does not hold
        // up the next receive.
        for (item in channel) {
            // When nothing is queued, tryReceive fails and the received item is used; a queued
            // null also falls back to the received item.
            val latest = channel.tryReceive().getOrNull() ?: item
            scope.launch(
                block = LatestItemLambda(latest, arg3 as ItemHandler, arg4 as MutableValue, arg5 as MutableValue, null, 19)
            )
        }
        return Unit
    }

    /**
     * Runs the request on the repository's dispatcher with the date and optional ids from arg3
     * through arg5. It then wraps the possibly null model in a DTO with a search uri built from
     * airline and flight number joined without a space, so AR and 1234 give the query AR1234.
     */
    private suspend fun fetchFlightStatusDto(): Any? {
        val airline = arg1 as String
        val flightNumber = arg2 as String
        val repository = (arg0 as FlightStatusUseCase).repository as FlightStatusRepository
        val response = withContext(
            repository.dispatcher,
            FlightStatusRequestLambda(
                repository,
                airline,
                flightNumber,
                arg3 as String,
                arg4 as String?,
                arg5 as String?,
                null
            )
        ) as FlightStatusModel?
        return FlightStatusDto(
            response,
            Uri.parse(String.format("https://www.google.com/search?q=%s", airline + flightNumber))
        )
    }

    /**
     * Loads segments on the IO dispatcher through the view model's use case, then publishes UI
     * state and starts the flight status request.
     */
    private suspend fun loadSegments(): Any? {
        val viewModel = arg0 as FlightStatusViewModel
        val flightNumber = arg1 as String
        val carrierCode = arg2 as String
        val section = arg3 as String
        val uiState = viewModel.mutableUiState
        val dto = withContext(
            Dispatchers.IO,
            SegmentFetchLambda(viewModel.useCase, flightNumber, carrierCode, null, 14)
        ) as FlightStatusSegmentDto
        // A null segment list is treated as empty.
        val flights = dto.segments ?: emptyList()
        // With no segments the state shows an empty list at index 0, and the status is fetched
        // with the original flight number and carrier plus the optional ids from arg4 and arg5.
        if (flights.isEmpty()) {
            viewModel.logger.logEvent(
                "FlightStatusViewModel :: Segments not found",
                mapOf("flight_number" to flightNumber, "carrier_code" to carrierCode)
            )
            uiState.value = FlightStatusUiState(emptyList(), dto.buttonShare, 0)
            viewModel.fetchFlightStatus(
                flightNumber,
                carrierCode,
                section,
                arg4 as String?,
                arg5 as String?,
                false
            )
        } else {
            // The current segment picks the index; if it is not in the list, indexOf gives -1 and
            // the first segment is used, so three segments with an unknown current one select
            // index 0.
            val selectedIndex = flights.indexOf(dto.currentFlightSegment).takeIf { it != -1 } ?: 0
            uiState.value = FlightStatusUiState(flights, dto.buttonShare, selectedIndex)
            val segment = flights[selectedIndex] as Segment
            // This request uses the selected segment's own flight number and carrier, with empty
            // strings for missing values, and passes no optional ids.
            viewModel.fetchFlightStatus(
                segment.flightNumber ?: "",
                segment.marketingCarrierCode ?: "",
                section,
                isRefresh = false
            )
            // A further task is launched on the view model's scope with the segments and selected
            // index; it runs on its own, and this task returns without waiting for it.
            viewModel.viewModelScope.launch(
                block = TripFlowSuspendLambda(flights, selectedIndex, viewModel, section, null)
            )
        }
        return Unit
    }
}
