/*
 * Runs one of many suspendable task bodies chosen by an integer task type, holding a state value
 * and three arguments as untyped slots that each body casts to the types it needs. The secondary
 * constructors fill those slots in different positions, so every caller must pair an argument
 * layout with the matching task type, or invoke fails with ClassCastException. invoke dispatches
 * on the type, and several bodies build further task objects (ScopeTask, ContextTask, LaunchTask,
 * or this class again) and run them under withContext, coroutineScope or launch. Several bodies
 * hold a mutex for their whole run, load remote or stored data, map HTTP status codes to result
 * values and log failures instead of rethrowing them.
 */
@file:Suppress("UNCHECKED_CAST")

package app.coroutines

import accountevents.AccountEvent
import accountevents.HeaderStyleEvent
import accountevents.LoadingEvent
import accountevents.LoyaltyEvent
import accountviewmodel.MyAccountViewModel
import android.graphics.Rect
import android.net.Uri
import android.view.ScrollCaptureSession
import appcontext.AppContext
import campaignfetch.CampaignsTask
import campaignloggingimpl.DefaultCampaignLogger
import campaigns.CampaignManager
import campaigns.InAppCampaigns
import campaignstyles.StylesTask
import com.ixnerex.taldezo.domain.model.CampaignStyles
import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyBalance
import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyTierStyle
import com.ixnerex.whitelabel.account.model.loyalty.LoyaltyDto
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.deeplink.shortener.minime.domain.MiniMeTransformResult
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.FileDto
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.flow.storage.HomeStorageData
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentModel
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.MelbeVikInfoModel
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Response
import com.ixnerex.whitelabel.widget.model.WidgetResponse
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import debuglogging.DebugLog
import downloadapi.FileDownloadApi
import eventagent.EventAgent
import eventmapper.EventMapper
import events.Event
import events.EventLog
import eventsender.EventSender
import eventstorage.EventEntity
import extensions.ContentReader
import extensions.ResponseChecks
import filesaver.FileSaver
import app.serialization.GsonProvider
import homeexpiration.HomeExpirationPolicy
import homerepository.HomeRepository
import homestorage.HomeStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import loyaltystyles.LoyaltyStyles
import loyaltytasks.LoyaltyTask
import loyaltytracking.LoyaltyErrorTracker
import numberformat.PointsFormatter
import okhttp3.ResponseBody
import onboardingrepository.OnboardingContentType
import onboardingrepository.OnboardingRepository
import onboardingrepository.OnboardingStepsType
import remotelogging.RemoteLogger
import reporting.ErrorReports
import reportingclient.ErrorReporter
import repositories.DataRepository
import resource.Resource
import resource.ResourceFactory
import retrofit2.Response
import shortlinkhandler.ShortLinkFallback
import shortlinkrepository.ShortLinkRepository
import shortlinkservice.ShortLinkFailed
import shortlinkservice.ShortLinkResolved
import siteprovider.SiteProvider
import textformat.WordCapitalizer
import app.tripmode.TripModeApi
import tripdetails.TripDetails
import tripdetails.TripDetailsLoader
import tripdetails.TripDetailsView
import melbevik.MelbeVikManager
import tripresult.TripModeError
import tripresult.TripModeLoaded
import tripresult.TripModeUnchanged
import tripresult.TripProducts
import tripservice.TripModeService
import widgetapi.WidgetApi
import widgetlogging.WidgetLogger
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

/**
 * Suspendable task bodies; [taskType] selects the one that [invoke] runs.
 */
class TaskContinuation private constructor(
    private val taskType: Int,
    private val state: Any?,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
) {

    /**
     * Builds a type 2 task: the lifecycle goes to firstArg, the minimum state to secondArg and the
     * block to thirdArg, which is where repeatInLifecycle reads them.
     */
    constructor(
        lifecycle: androidx.lifecycle.q_2,
        minState: androidx.lifecycle.p_2,
        block: suspend CoroutineScope.() -> Unit,
    ) : this(2, null, lifecycle, minState, block)

    /**
     * Fills all four slots; taskType comes last here but first in the private constructor, so the
     * two argument orders differ.
     */
    constructor(state: Any?, firstArg: Any?, secondArg: Any?, thirdArg: Any?, taskType: Int) :
        this(taskType, state, firstArg, secondArg, thirdArg)

    /**
     * Leaves state null, for the types that read only firstArg through thirdArg.
     */
    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, taskType: Int) :
        this(taskType, null, firstArg, secondArg, thirdArg)

    /**
     * Leaves state and firstArg null; dispatchEvents uses it with type 12, putting the agent in
     * secondArg and the event in thirdArg, which matches what sendImmediateEvent casts.
     */
    constructor(secondArg: Any?, thirdArg: Any?, taskType: Int) :
        this(taskType, null, null, secondArg, thirdArg)

    /**
     * Only thirdArg is set, enough for bodies such as loadHome, loadOnboarding, loadMelbeVik and
     * dispatchEvents that read nothing else.
     */
    constructor(thirdArg: Any?, taskType: Int) :
        this(taskType, null, null, null, thirdArg)

    /**
     * Builds a type 1 task with the mutex in secondArg and the block in thirdArg, the layout
     * runCoroutineScope expects.
     */
    constructor(mutex: Mutex, block: suspend CoroutineScope.() -> Unit) :
        this(1, null, null, mutex, block)

    /**
     * Builds a type 7 task: factory in firstArg, shared reference in secondArg and block in
     * thirdArg, as runSession casts them.
     */
    constructor(
        sessionFactory: (CoroutineScope) -> Any?,
        current: AtomicReference<*>,
        block: suspend (Any?) -> Any?,
    ) : this(7, null, sessionFactory, current, block)

    /**
     * The receiver is read by types 0, 2, 7, 10 and 20, which cast it; the other types ignore it.
     * Any type outside 0..20, negative values included, falls through to loadFromPath.
     */
    suspend fun invoke(receiver: Any?): Any? = when (taskType) {
        0 -> runScrollAnimation(receiver as CoroutineScope)
        1 -> runCoroutineScope()
        2 -> repeatInLifecycle(receiver as CoroutineScope)
        3 -> resolveShortLink()
        4 -> loadHome()
        5 -> loadWidgets()
        6 -> loadOnboarding()
        7 -> runSession(receiver as CoroutineScope)
        8 -> fetchTripModeV5()
        9 -> loadMelbeVik()
        10 -> detectGestures(receiver as j2.v0_2)
        11 -> captureScrollBounds()
        12 -> sendImmediateEvent()
        13 -> dispatchEvents()
        14 -> loadCampaigns()
        15 -> downloadFile()
        16 -> downloadAllFiles()
        17 -> collectFlowUpdates()
        18 -> loadMyAccount()
        19 -> observeValue()
        20 -> awaitFirstFlow(receiver as CoroutineScope)
        else -> loadFromPath()
    }

    /**
     * Sets node.M to true for the run, executes a type 0 LaunchTask through node.E.e with the
     * outer job, then calls requests.D(). The finally block resets M and K on every exit and
     * passes requests.e either the caught cancellation or null.
     */
    private suspend fun runScrollAnimation(scope: CoroutineScope): Any? {
        val node = firstArg as a0.n_2
        val requests = node.H
        var cancellation: CancellationException? = null
        // The job is captured from the outer scope before the nested call so the LaunchTask
        // receives this coroutine's job, not one from the inner lambda.
        val job = scope.coroutineContext.job
        try {
            node.M = true
            node.E.e(y.t0_2.Default) {
                LaunchTask(secondArg as a0.s2_2, node, thirdArg as a0.e_2, job, 0).invoke(this)
            }
            requests.D()
        } catch (ex: CancellationException) {
            // Stored so the finally block can hand it to requests.e; it is still rethrown so
            // cancellation propagates.
            cancellation = ex
            throw ex
        } finally {
            node.M = false
            requests.e(cancellation)
            node.K = false
        }
        return Unit
    }

    /**
     * The mutex is held across the whole coroutineScope, so the block and every child it launches
     * finish before unlock; a concurrent caller suspends in lock until then.
     */
    suspend fun runCoroutineScope(): Any? {
        val mutex = secondArg as Mutex
        val block = thirdArg
        // A null owner means lock and unlock do no owner check.
        mutex.lock(null)
        try {
            coroutineScope { ScopeTask(block, 3).invoke(this) }
        } finally {
            // Unlocks in finally, so an exception or cancellation inside the block still frees the
            // mutex.
            mutex.unlock(null)
        }
        return Unit
    }

    private suspend fun repeatInLifecycle(scope: CoroutineScope): Any? {
        // Dispatchers.Main.immediate does not re-dispatch when already on the main thread; the
        // lifecycle, state, outer scope and block are handed together to the u0_2 body run in that
        // context.
        withContext(
            Dispatchers.Main.immediate,
            androidx.lifecycle.u0_2(
                firstArg as androidx.lifecycle.q_2,
                secondArg as androidx.lifecycle.p_2,
                scope,
                thirdArg as suspend CoroutineScope.() -> Unit,
                null
            )
        )
        return Unit
    }

    /**
     * Converts the uri through q, resolves it on the service dispatcher with a type 5 ScopeTask,
     * then on ShortLinkResolved calls thirdArg with the parsed URL and a fixed source tag, or on
     * ShortLinkFailed calls the fallback with the error and the original uri; any other result
     * does nothing.
     */
    private suspend fun resolveShortLink(): Any? {
        val uri = state as Uri
        val link = com.bumptech.glide.e_2.q(uri)
        val service = (secondArg as ShortLinkRepository).service
        // The lookup runs on the service's own dispatcher and its result is cast, so a result of
        // another type fails here.
        val result = withContext(service.dispatcher as CoroutineContext) {
            ScopeTask(service, link, 5).invoke(this)
        } as MiniMeTransformResult
        if (result is ShortLinkResolved) {
            (thirdArg as (Uri, String) -> Any?).invoke(Uri.parse(result.url), "MiniMe")
        } else if (result is ShortLinkFailed) {
            (firstArg as ShortLinkFallback).invoke(result.error, uri)
        }
        return Unit
    }

    /**
     * Holds the repository mutex for the whole load so only one caller checks and refreshes stored
     * home data at a time. Stored data is read from preferences under a key made from the
     * uppercase country code, for example "es" gives "home_storage_data_keyES".
     */
    private suspend fun loadHome(): Any? {
        val repository = thirdArg as HomeRepository
        val mutex = repository.mutex as Mutex
        mutex.lock(null)
        try {
            val expirationPolicy = repository.expirationPolicy as HomeExpirationPolicy
            val now = Date()
            val storage = repository.storage as HomeStorage
            val countryCode = SiteProvider.current().countryCode
            // stored is null when there is no country code, no preferences object or no saved
            // JSON, and that null is still passed to isExpired.
            val stored: HomeStorageData? = if (countryCode != null) {
                // Locale.ROOT keeps the key the same on every device locale, so locale-specific
                // case rules cannot change it.
                val key = countryCode.uppercase(Locale.ROOT)
                val preferences = storage.preferences
                if (preferences != null) {
                    val json = preferences.getString("home_storage_data_key" + key, null)
                    if (json != null) {
                        GsonInstrumentation.fromJson(GsonProvider.createGson(), json, HomeStorageData::class.java)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            // Only when the policy reports expiry is the save step run; otherwise loadHome is
            // returned directly.
            if (expirationPolicy.isExpired(now, stored)) {
                val remote = repository.loadHome()
                // The save step runs as a type 7 ContextTask on the repository's IO dispatcher and
                // may yield null.
                val saved = withContext(repository.ioDispatcher as CoroutineDispatcher) {
                    ContextTask(repository, remote, 7).invoke(this)
                } as HomeDomainModel?
                return saved ?: repository.loadHome()
            }
            return repository.loadHome()
        } finally {
            // Unlocks in finally, so every return and any exception above release the mutex.
            mutex.unlock(null)
        }
    }

    /**
     * Fetches widgets for the session country and returns the parsed WidgetResponse on success or
     * null on any failure, logging the reason.
     */
    private suspend fun loadWidgets(): Any? {
        val repository = thirdArg as DataRepository
        val countryCode = AppContext.getInstance().getSession().site.countryCode
        // With no country code the call is skipped entirely and the failure is logged with no
        // status.
        if (countryCode == null) {
            WidgetLogger.log(mapOf("message" to "WidgetService fails null country code"))
            return null
        }
        val response = (repository.service as WidgetApi).getWidgets("v2", "1", countryCode) as Response<*>
        LogInstrumentation.d("ResponseWrapper", "ResponseCode: " + response.code())
        LogInstrumentation.d("ResponseWrapper", "ResponseBody: " + response.body())
        val code = response.code()
        // Maps status codes: 200..205 parse the body as success, 401 is unauthorized, 400..414 is
        // client error (401 is caught first), 500..504 is server error, anything else is unknown.
        // For example 404 gives client error and 418 or 505 give unknown.
        val resource: Resource = if (code in 200..205) {
            val gson = GsonProvider.createGson()
            val body = response.body() as ResponseBody?
            val widgets = GsonInstrumentation.fromJson(gson, body?.charStream(), WidgetResponse::class.java)
            Resource("SUCCESS", widgets, null)
        } else if (code == 401) {
            ResourceFactory.unauthorized(ResourceFactory.errorMessage(response))
        } else if (code in 400..414) {
            ResourceFactory.clientError(ResourceFactory.errorMessage(response))
        } else {
            if (code in 500..504) ResourceFactory.serverError() else ResourceFactory.unknown()
        }
        val status = resource.status
        // Only the "SUCCESS" status returns data; every other status logs its message and status
        // and returns null.
        if (status == "SUCCESS") {
            return resource.data as WidgetResponse?
        }
        val message = "WidgetService fails in call request :: " + resource.message
        WidgetLogger.log(mapOf("message" to message, "status" to status))
        return null
    }

    /**
     * Under the repository mutex, builds one screen per fixed step id, in the order of stepIds,
     * pairing the step model and content model that share the id.
     */
    private suspend fun loadOnboarding(): Any? {
        val repository = thirdArg as OnboardingRepository
        val mutex = repository.mutex
        mutex.lock(null)
        try {
            var screens: List<OnBoardingScreenDto> = emptyList()
            try {
                val stepIds = listOf("notifications_preprompt", "login_full")
                // Both reads must be non-null for any screen to be built; if either is null the
                // result stays empty.
                val steps = ContentReader.read(
                    repository.contentManager,
                    OnboardingStepsType().type,
                    "onboardingSteps"
                ) as List<OnboardingStepModel>?
                val contents = ContentReader.read(
                    repository.contentManager,
                    OnboardingContentType().type,
                    "onboardingContent"
                ) as List<OnboardingStepContentModel>?
                if (steps != null && contents != null) {
                    // first throws when an id is missing from either list; the exception is caught
                    // before screens is assigned, so the result is either every screen or none.
                    screens = stepIds.map { id ->
                        val step = steps.first { it.id == id }
                        val content = contents.first { it.id == id }
                        OnBoardingScreenDto(step, content)
                    }
                }
            } catch (ex: Exception) {
                // Falls back to no onboarding screens
            }
            // Returns an empty list on null reads or any exception, never a partial list.
            return screens
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * Keeps one current session per shared AtomicReference: a new session is built from this
     * coroutine's job and the factory value, published, and the previous session's job is
     * cancelled and awaited before the block runs with session.b.
     */
    private suspend fun runSession(scope: CoroutineScope): Any? {
        val current = secondArg as AtomicReference<j1.t_2?>
        val session = j1.t_2(scope.coroutineContext.job, (firstArg as (CoroutineScope) -> Any?).invoke(scope))
        // Publishing with getAndSet before cancelling means a concurrent call sees this session as
        // current while the old one is torn down.
        val previous = current.getAndSet(session)
        if (previous != null) {
            val previousJob = previous.a
            // cancelAndJoin suspends until the previous job has finished, so two blocks do not
            // overlap for the same reference.
            previousJob?.cancelAndJoin()
        }
        try {
            return (thirdArg as suspend (Any?) -> Any?).invoke(session.b)
        } finally {
            // Clears the reference only while it still holds this session; if a newer session was
            // published meanwhile, compareAndSet fails, get() differs and the loop ends with the
            // newer one left in place.
            while (!current.compareAndSet(session, null) && current.get() === session) {
            }
        }
    }

    /**
     * Requests trip mode data for the site code and the two string arguments and maps the outcome:
     * 200 parses the body and attaches the ETag, 204 and 304 give the shared unchanged result, any
     * other code or any exception gives the shared error result.
     */
    suspend fun fetchTripModeV5(): Any? {
        val service = firstArg as TripModeService
        try {
            val api = service.api as TripModeApi
            val siteCode = AppContext.getInstance().getSession().site.siteCode
            val response = api.getTripMode("v2", siteCode, secondArg as String, thirdArg as String) as Response<*>
            return when (response.code()) {
                200 -> {
                    val gson = service.gson as Gson
                    val reader = (response.body() as ResponseBody?)?.charStream()
                    val data = gson.fromJson(reader, TripModeV5Response::class.java)
                    // OkHttp header lookup ignores case, so an "ETag" header also matches this
                    // name.
                    val eTag = response.headers()["Etag"]

                    // Without an ETag the parsed data is still returned as loaded; the missing
                    // header is only logged and traced.
                    if (eTag != null) {
                        data.setETag(eTag)
                    } else {
                        LogInstrumentation.d("TripModeV5Response", "No hash received in tripMode response")
                        RemoteLogger.log(
                            RemoteLogger.instance,
                            "TRACE",
                            "TripModeV5RepositoryImpl :: no previous data in storage",
                            null,
                            12
                        )
                    }
                    TripModeLoaded(data)
                }

                204 -> {
                    LogInstrumentation.d("TripModeV5Response", "No content received -> HTTP_NO_CONTENT")
                    RemoteLogger.log(
                        RemoteLogger.instance,
                        "TRACE",
                        "TripModeV5ServiceImpl :: not content data from service",
                        null,
                        12
                    )
                    // 204 and 304 both return the same unchanged instance, so callers cannot tell
                    // the two codes apart.
                    TripModeUnchanged.instance
                }

                304 -> {
                    LogInstrumentation.d("TripModeV5Response", "No content received -> HTTP_NOT_MODIFIED")
                    RemoteLogger.log(
                        RemoteLogger.instance,
                        "TRACE",
                        "TripModeV5ServiceImpl :: not modified data from service",
                        null,
                        12
                    )
                    TripModeUnchanged.instance
                }

                else -> {
                    LogInstrumentation.d(
                        "TripModeV5Response",
                        "UnexpectedError :: StatusCode=" + response.code()
                    )
                    RemoteLogger.log(
                        RemoteLogger.instance,
                        "TRACE",
                        "TripModeV5ServiceImpl :: not response known from service :: status code " + response.code() + " :: message " + response.message(),
                        null,
                        12
                    )
                    TripModeError.instance
                }
            }
        } catch (ex: Exception) {
            // The exception is logged and traced by message and not rethrown; the caller always
            // receives a result object.
            DebugLog.log("Throws an Exception :: Message= ", ex.message, "TripModeV5Response")
            RemoteLogger.instance.error("TripModeV5Service", "UNEXPECTED_ERROR", ex.message)
            return TripModeError.instance
        }
    }

    /**
     * Under the manager mutex, reads the stored model, takes the first segment the route matcher
     * finds, and gathers product ids. For example flights with ids A, null and B give ids [A, B],
     * which are passed through the store's context by a type 9 LaunchTask.
     */
    private suspend fun loadMelbeVik(): Any? {
        val manager = thirdArg as MelbeVikManager
        val mutex = manager.mutex
        mutex.lock(null)
        try {
            // Stays an empty list when there is no model, no flight list or the store returns
            // nothing.
            var productIds: List<Any?> = ArrayList()
            val model = manager.storage.read() as MelbeVikInfoModel?
            val segment: Segment? = model?.flightsInfoList?.firstNotNullOfOrNull {
                manager.routeMatcher.findSegment(it.routes)
            }
            val flights = model?.flightsInfoList
            if (flights != null) {
                val ids = ArrayList<String>()
                for (info in flights) {
                    val productId = info.productId
                    if (productId != null) {
                        ids.add(productId)
                    }
                }
                val store = manager.productIdStore
                val stored = withContext(store.context) { LaunchTask(ids, store, 9).invoke(this) } as List<*>
                // The store's result replaces the default only when non-empty, so an empty result
                // still gives an empty list.
                if (stored.isNotEmpty()) {
                    productIds = stored.toMutableList()
                }
            }
            return TripProducts(productIds, segment)
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * Runs a type 7 LaunchTask inside coroutineScope, which waits for all its children; when that
     * returns normally, g0_2(0) is thrown, so this body never returns a value.
     */
    private suspend fun detectGestures(receiver: j2.v0_2): Nothing {
        coroutineScope {
            LaunchTask(receiver, firstArg as (Any?) -> Any?, secondArg as n0.c_2, thirdArg as n0.p_2, 7).invoke(this)
        }
        throw androidx.fragment.app.g0_2(0)
    }

    /**
     * Copies the Rect edges into an e3.i_2, passes it with the state and session to o2.d_2.a, and
     * converts the returned value through q1.n0_2.u before delivering it to the consumer.
     */
    suspend fun captureScrollBounds(): Any? {
        val rect = secondArg as Rect
        val coords = e3.i_2(rect.left, rect.top, rect.right, rect.bottom)
        val bounds = o2.d_2.a(state as o2.d_2, firstArg as ScrollCaptureSession, coords) as e3.i_2
        (thirdArg as Consumer<Rect>).accept(q1.n0_2.u(bounds))
        return Unit
    }

    /**
     * Serializes the event data, sends it at once, and stores it with the agent unless the
     * response is successful or accepted. Any failure in serializing or storing is logged, not
     * rethrown.
     */
    suspend fun sendImmediateEvent(): Any? {
        val event = thirdArg as Event
        val eventAgent = secondArg as EventAgent
        try {
            val body: String = EventMapper.mapper.writeValueAsString(event.data)
            // The entity is built with id 0 before sending, so the same object can be stored if
            // the send does not succeed.
            val eventEntry = EventEntity(0L, event.topic, event.timestamp, body)
            // The event is stored for a later retry unless the send was accepted
            var defer = true
            try {
                val response = EventSender.instance.send(eventEntry.payload, event.topic) as Response<*>
                // isSuccessful covers 2xx codes; ResponseChecks.isAccepted is checked as well, and
                // any other response leaves the event stored.
                if (response.isSuccessful || ResponseChecks.isAccepted(response)) {
                    defer = false
                }
            } catch (e: Exception) {
                // A failed send leaves the event deferred
            }
            if (defer) {
                eventAgent.store(eventEntry)
            }
        } catch (e: Exception) {
            EventLog.error(e, "Unexpected Exception for immediate event")
        }
        return Unit
    }

    /**
     * Launches one IO coroutine per event in the agent's scope and returns without waiting for
     * them; the finally block clears dispatchJob even if iteration fails.
     */
    suspend fun dispatchEvents(): Any? {
        val eventAgent = thirdArg as EventAgent
        try {
            for (singleEvent in eventAgent.events) {
                try {
                    eventAgent.scope.launch(Dispatchers.IO) {
                        // Each launched task is type 12 with the agent in secondArg and the event
                        // in thirdArg, so each event runs through sendImmediateEvent.
                        TaskContinuation(eventAgent, singleEvent, 12).invoke(this)
                    }
                } catch (e: Exception) {
                    // A failure to launch one event is logged with its topic and the loop
                    // continues with the next event.
                    EventLog.error(e, "Exception processing event topic=" + singleEvent.topic)
                }
            }
        } catch (e: Exception) {
            EventLog.error(e, "Unexpected Exception in EventAgent")
        } finally {
            eventAgent.dispatchJob = null
        }
        return Unit
    }

    /**
     * Does nothing without a campaign configuration; otherwise fetches campaigns for the session
     * and user on the repository's context, then styles on IO, stores both on the manager, shows
     * any pending campaign once and clears it. Exceptions are logged through the campaign logger
     * when one exists.
     */
    suspend fun loadCampaigns(): Any? {
        try {
            if (InAppCampaigns.configuration == null) {
                return Unit
            }
            val manager = thirdArg as CampaignManager
            val repository = manager.repository
            // A missing country code becomes an empty string, while regionCode is passed on as it
            // is, possibly null.
            val countryCode = AppContext.getInstance().getSession().site.countryCode ?: ""
            val locale = AppContext.getInstance().getSession().getLocale()
            val userLogged = AuthApi.get().getUserLogged()
            // customerId is null when no user is logged in.
            val customerId = userLogged?.id
            val regionCode = AppContext.getInstance().getSession().site.regionCode
            val campaigns = withContext(repository.support as CoroutineContext) {
                CampaignsTask(repository, customerId, countryCode, locale, regionCode).invoke(this)
            } as List<*>
            // The configuration is read again after the campaign fetch, so styles are null if it
            // was cleared during that suspension.
            val styles = if (InAppCampaigns.configuration == null) {
                null
            } else {
                withContext(Dispatchers.IO) { StylesTask(2).invoke(this) } as CampaignStyles?
            }
            manager.styles = styles
            manager.campaigns = campaigns
            val pendingCampaignId = InAppCampaigns.pendingCampaignId
            if (pendingCampaignId != null) {
                // The pending id is cleared after show; if show throws, it stays set and the error
                // is logged.
                manager.show(pendingCampaignId)
                InAppCampaigns.pendingCampaignId = null
            }
        } catch (e: Exception) {
            val logger = InAppCampaigns.logger()
            if (logger != null) {
                (logger as DefaultCampaignLogger).error("Could not get campaigns", null, e)
            }
        }
        return Unit
    }

    /**
     * Downloads the URL and returns Result.failure for a non-success status, a null body or any
     * exception; otherwise returns whatever FileSaver.save returns for the bytes and secondArg and
     * thirdArg.
     */
    suspend fun downloadFile(): Any? {
        val repository = state as DataRepository
        val url = firstArg as String
        return try {
            val response = (repository.service as FileDownloadApi).download(url) as Response<*>
            if (!response.isSuccessful) {
                return Result.failure<Any?>(
                    Exception(
                        "Download failed with body: " + response.body() + " errorBody: " + response.errorBody() + " status code: " + response.code() + " downloadURL: " + url
                    )
                )
            }
            // A null body returns a failure before save is called.
            val body = response.body() as ResponseBody?
                ?: return Result.failure<Any?>(Exception("Empty response body, downloadURL: " + url + "\""))
            (repository.handler as FileSaver).save(body.bytes(), secondArg as String, thirdArg as String)
        } catch (e: Exception) {
            Result.failure<Any?>(e)
        }
    }

    /**
     * Downloads files in list order and stops at the first failure, returning false and leaving
     * later files untried; returns true when every download succeeds or the list is empty.
     */
    suspend fun downloadAllFiles(): Any? {
        val files = secondArg as ArrayList<FileDto>
        val repository = thirdArg as DataRepository
        for (dto in files) {
            val result = repository.downloadFile(dto.url, dto.directory, dto.name)
            if (result.isFailure) {
                val error = result.exceptionOrNull()
                DebugLog.log("FileDownloader :: call request fails :: ", error?.message, "CONTENT_MANAGER")
                // Only the message of the failure is reported, wrapped in a new Exception with the
                // repository class name.
                ErrorReports.report(
                    repository.support as ErrorReporter,
                    Exception(result.exceptionOrNull()?.message),
                    DataRepository::class.java.name,
                    null,
                    12
                )
                return false
            }
        }
        return true
    }

    /**
     * Collects the flow built by x0.d_2.M from ql.c_2(source, 15) into an l0.s_2 collector made
     * from the source and three arguments; returns when the collection completes.
     */
    suspend fun collectFlowUpdates(): Any? {
        val source = state as e0.x_2
        x0.d_2.M(ql.c_2(source, 15)).collect(
            l0.s_2(source, firstArg as (Any?) -> Any?, secondArg as u0.t_2, thirdArg as z10.h_2, 1)
        )
        return Unit
    }

    /**
     * Emits events in a fixed order: loading on, account fetch, loading off, the mapped account,
     * the header style, then a loyalty fetch, and finally exactly one LoyaltyEvent.
     */
    suspend fun loadMyAccount(): Any? {
        val summaryViewModel = thirdArg as MyAccountViewModel
        val events = summaryViewModel.events

        events.send(LoadingEvent(true))

        val accountRepository = summaryViewModel.accountRepository
        val account = withContext(accountRepository.dispatcher) {
            ContextTask(accountRepository, 18).invoke(this)
        } as MyAccountModel?
        val mappedAccount = summaryViewModel.accountMapper.map(account) as MyAccountModel?

        events.send(LoadingEvent(false))
        events.send(AccountEvent(mappedAccount))
        events.send(HeaderStyleEvent(LoyaltyStyles.instance.headerStyle()))

        val loyaltyRepository = summaryViewModel.loyaltyRepository
        val loyaltyResource = withContext(loyaltyRepository.d as CoroutineDispatcher) {
            LoyaltyTask(loyaltyRepository, 12).invoke(this)
        } as Resource
        val errorTracker = LoyaltyErrorTracker(account, loyaltyResource)
        val loyaltyItem = account?.header?.loyaltyItem
        // Without a loyalty item the loyalty fetch result is ignored and LoyaltyEvent(null) is
        // sent.
        val clubModel: LoyaltyDto? = if (loyaltyItem != null) {
            val img = loyaltyItem.img
            val defaultTitle = AppContext.getInstance().getSession().translations.get("KEY_LOYALTY_DEFAULT_TITLE")
            val defaultSubtitle = AppContext.getInstance().getSession().translations.get("KEY_LOYALTY_DEFAULT_SUBTITLE")
            val tierStyles = LoyaltyStyles.tierStyles as Iterable<AccountLoyaltyTierStyle>
            val baseStyle = tierStyles.firstOrNull { it.code == "base" }
            // Default model with the translated default title and subtitle and the "base" tier
            // style; it is kept for UNAUTHORIZED, SERVER_ERROR and CLIENT_ERROR after tracking,
            // and for SUCCESS when tier name or points are missing.
            var loyalty: LoyaltyDto? = LoyaltyDto(img, defaultTitle, defaultSubtitle, baseStyle)
            when (loyaltyResource.status) {
                "UNAUTHORIZED" -> errorTracker.track()
                "SUCCESS" -> {
                    val balance = loyaltyResource.data as AccountLoyaltyBalance?
                    if (balance != null) {
                        val name = balance.tier?.name
                        val availablePoints = balance.availablePoints
                        // The tier style is matched ignoring case; tierStyle is null when no code
                        // matches.
                        val tierStyle = tierStyles.firstOrNull {
                            it.code.equals(balance.tier?.code, ignoreCase = true)
                        }
                        if (name != null && availablePoints != null) {
                            // For example a tier name "GOLD PLUS" is lowercased, split into "gold"
                            // and "plus", each word passed through WordCapitalizer and joined with
                            // a space before replacing {passportLevel}.
                            val title = loyaltyItem.title?.let {
                                val level = name.lowercase(Locale.getDefault())
                                it.replace(
                                    "{passportLevel}",
                                    level.split(" ").joinToString(" ", transform = WordCapitalizer.instance)
                                )
                            }
                            // {points} is replaced with the formatted available points; a null
                            // subtitle stays null.
                            val subtitle = loyaltyItem.subtitle?.replace("{points}", PointsFormatter.format(availablePoints))
                            loyalty = LoyaltyDto(img, title, subtitle, tierStyle)
                        }
                    } else {
                        // SUCCESS with no balance data gives null without tracking an error.
                        loyalty = null
                    }
                }
                "SERVER_ERROR" -> errorTracker.track()
                "CLIENT_ERROR" -> errorTracker.track()
                else -> {
                    // Any status not listed above is tracked and yields null.
                    errorTracker.track()
                    loyalty = null
                }
            }
            loyalty
        } else {
            null
        }
        // Exactly one LoyaltyEvent is sent, carrying null when there is no loyalty model.
        clubModel?.let { events.send(LoyaltyEvent(it)) } ?: events.send(LoyaltyEvent(null))

        return Unit
    }

    /**
     * Returns at once when the state equals animatable.e.value; otherwise calls animatable.c with
     * the state and the value held in secondArg, then invokes the callback held in thirdArg, if
     * any, with animatable.d().
     */
    suspend fun observeValue(): Any? {
        val target = state
        val animatable = firstArg as x.c_2
        if (target == animatable.e.value) {
            return Unit
        }
        animatable.c(target, (secondArg as x0.u0_2).value as x.j_2)
        val callback = (thirdArg as x0.u0_2).value as ((Any?) -> Any?)?
        callback?.invoke(animatable.d())
        return Unit
    }

    /**
     * Loops until cancelled: each pass builds an em.a_2 frame with a shared scale that starts at
     * 1.0 and hands it to g on the element taken from the context by x0.d_2.y. When scale is 0.0
     * afterwards, it suspends until x.h0_2 accepts the first value of the flow built from x.g0_2.
     * A context holding the j2.v1_2.a key makes it throw ClassCastException.
     */
    suspend fun awaitFirstFlow(scope: CoroutineScope): Nothing {
        val scale = Ref.FloatRef()
        scale.element = 1.0f
        while (true) {
            val frame = em.a_2(secondArg as x0.u0_2, thirdArg as x.i0_2, scale, scope, 6)
            if (coroutineContext[j2.v1_2.a] != null) {
                throw ClassCastException()
            }
            x0.d_2.y(coroutineContext).g(frame)
            if (scale.element == 0.0f) {
                x0.d_2.M(x.g0_2(scope, 0)).first(x.h0_2(2, null))
            }
        }
    }

    /**
     * Loads details from the second and last path segments and renders them, so the list needs at
     * least two entries. For example ["trip", "123", "abc"] loads ("123", "abc"), and ["trip",
     * "123"] loads ("123", "123").
     */
    private suspend fun loadFromPath(): Any? {
        val segments = thirdArg as List<String>
        val detailsView = (firstArg as TripModeService).detailsView as TripDetailsView
        val loader = secondArg as TripDetailsLoader
        val details = loader.load(segments[1], segments.last())
        detailsView.render(details as TripDetails)
        return Unit
    }
}
