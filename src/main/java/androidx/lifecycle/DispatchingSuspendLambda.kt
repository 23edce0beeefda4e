// SuspendLambda and CancellableContinuationImpl are internal to their libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.lifecycle

import analytics.EventTracker
import analytics.Events
import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.v4.media.session.b_2
import applog.DefaultLogSink
import cache.CacheMetadata
import cache.LocalByteCache
import callbacks.IndexedSuspendBlock
import callbacks.ValueCallback
import campaigns.InAppMessagesConfig
import taldezo.TaldeZoViewModel
import com.ixnerex.taldezo.commons.adapters.CampaignStorage
import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.debug.domain.FlightInput
import com.ixnerex.whitelabel.home.domain.BottomNavigation
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.services.CookiesCleaner
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.model.FlightStatusUiState
import com.useinsider.insider.j3_2
import compat.PermissionCompat
import config.RemoteConfig
import debug.FlightInputHandler
import display.CampaignToShow
import errors.Failures
import events.PendingEvent
import filters.CampaignScreenPredicate
import home.HomeNavigationViewModel
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.concurrent.Callable
import jobs.SingleJobRunner
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.logError
import media.VideoPrefetcher
import onboarding.LoginDoneStepSkipStrategy
import onboarding.NotificationStepSkipStrategy
import resource.ResourceState
import rules.CampaignRuleCheck
import session.SessionRegistry
import snapshot.IntHolder
import snapshot.ValueHolder
import sorting.CampaignComparator
import source.ByteRangeSpec
import startup.StartupCoordinator
import startup.StartupTask
import streams.StreamUtils
import tripmode.TripModeCacheCleaner

/**
 * Suspend lambda whose body is selected by [kind]; [first] and [second] hold the captured values.
 */
class t_2 : SuspendLambda, (CoroutineScope, Continuation<Any?>) -> Any? {
    /**
     * Chooses which body invokeSuspend runs; create keeps it the same for the copy, and any value
     * other than 0 to 13 is handled as 14.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable because create sets it after construction for kinds 0, 2, 6, 10 and 13, where it
     * receives the CoroutineScope passed to invoke rather than a captured value.
     */
    @JvmField
    var first: Any?

    @JvmField
    val second: Any?

    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        // Used by kinds 1, 3, 4, 5, 7, 8, 9, 11, 12 and 14, which capture both values up front.
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Used by kinds 0, 2, 6, 10 and 13; first stays null until create stores the scope in it.
     */
    constructor(second: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.first = null
        this.second = second
    }

    /**
     * Builds a fresh copy for each run so the receiving lambda is never reused. For the
     * scope-receiving kinds, value becomes first; for the others the captured first and second are
     * carried over with casts that fail fast if a caller passed the wrong types.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val lambda: t_2 = when (kind) {
            0 -> t_2(second as LifecycleCoroutineScopeImpl, continuation, 0).also { it.first = value }
            1 -> t_2(first as Callable<*>, second as CancellableContinuationImpl<*>, continuation, 1)
            2 -> t_2(second as CookiesCleaner, continuation, 2).also { it.first = value }
            3 -> t_2(first as FlightStatusUiState, second as IntHolder, continuation, 3)
            4 -> t_2(first as ValueHolder, second as ValueCallback, continuation, 4)
            5 -> t_2(first as Uri, second as VideoPrefetcher, continuation, 5)
            6 -> t_2(second as SingleJobRunner, continuation, 6).also { it.first = value }
            7 -> t_2(first as FlightInputHandler, second as FlightInput, continuation, 7)
            8 -> t_2(first as LoginDoneStepSkipStrategy, second as OnboardingStepModel, continuation, 8)
            9 -> t_2(first as NotificationStepSkipStrategy, second as OnboardingStepModel, continuation, 9)
            10 -> t_2(second as StartupCoordinator, continuation, 10).also { it.first = value }
            11 -> t_2(first as TaldeZoViewModel, second as Campaign, continuation, 11)
            12 -> t_2(first as TaldeZoViewModel, second as String, continuation, 12)
            13 -> t_2(second as HomeNavigationViewModel, continuation, 13).also { it.first = value }
            else -> t_2(first as TripModeCacheCleaner, second as List<*>, continuation, 14)
        }
        // The copy is returned as Continuation<Unit> to fit the SuspendLambda contract; invoke
        // casts it back to t_2.
        return lambda as Continuation<Unit>
    }

    /**
     * Creates the copy with the scope as value and runs its body once with a successful Unit
     * result.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? {
        val lambda = create(scope, continuation) as t_2
        return when (kind) {
            // Kinds 6, 8 and 9 return a Boolean from their body, so that value is passed back to
            // the caller; every other kind has its result dropped and yields Unit.
            6, 8, 9 -> lambda.invokeSuspend(Result.success(Unit))
            else -> {
                lambda.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                // Each branch first calls getOrThrow so a failed resume result is rethrown before
                // any side effect happens.
                result.getOrThrow()
                val scope = first as CoroutineScope
                val scopeImpl = second as LifecycleCoroutineScopeImpl
                val lifecycle = scopeImpl.lifecycle
                // Only DESTROYED ranks below INITIALIZED, so the scope observes the lifecycle
                // unless it is already destroyed. In that case the scope's context is cancelled
                // instead, which stops its coroutines.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(scopeImpl)
                } else {
                    scope.coroutineContext.cancel()
                }
                return Unit
            }
            1 -> {
                // The continuation receives either the Callable's value or the exception it threw,
                // so the waiting caller resumes exactly once in both cases.
                val continuation = second as CancellableContinuationImpl<Any?>
                result.getOrThrow()
                try {
                    continuation.resumeWith(Result.success((first as Callable<*>).call()))
                } catch (e: Throwable) {
                    continuation.resumeWith(Result.failure(e))
                }
                return Unit
            }
            2 -> {
                result.getOrThrow()
                (second as CookiesCleaner).getApplicableRemoveAllCookiesConfig()
                return Unit
            }
            3 -> {
                result.getOrThrow()
                (second as IntHolder).setIntValue((first as FlightStatusUiState).initialSegmentIndex)
                return Unit
            }
            4 -> {
                result.getOrThrow()
                // A null pending event is skipped, so the callback only ever sees a real event.
                val value = (first as ValueHolder).value as PendingEvent?
                if (value != null) {
                    (second as ValueCallback).invoke(value)
                }
                return Unit
            }
            5 -> {
                // Caches the first 4000 bytes of the uri, reporting progress to the listener.
                result.getOrThrow()
                val headers: Map<String, String> = Collections.emptyMap()
                val uri = first as Uri
                // The range starts at position 0 with length 4000, so the bounded path below is
                // taken and end works out to 4000.
                val spec = ByteRangeSpec(uri, 0L, 1, null, headers, 0L, 4000L, null, 0)
                val source = (second as VideoPrefetcher).cacheFactory.createDataSource()
                val uriString = uri.toString()
                val listener = j3_2(uriString, 2)
                val cache = source.cache
                // 128 KiB read buffer reused for every block.
                val buffer = ByteArray(131072)
                // The cache key falls back to the uri text when the spec has none, matching the
                // key used for both the scan and the reads below.
                val key = spec.key ?: spec.uri.toString()
                var position = spec.position
                var scanPosition = spec.position
                val length = spec.length
                val localCache = cache as LocalByteCache
                var cachedBytes = 0L
                // The scan runs while holding the cache object's monitor, so other code that locks
                // the same object cannot change the spans during the count.
                synchronized(localCache) {
                    // A length of -1 means unbounded; if position plus length overflows to a
                    // negative number, end is also clamped to Long.MAX_VALUE.
                    var end = if (length == -1L) Long.MAX_VALUE else length + scanPosition
                    if (end < 0L) {
                        end = Long.MAX_VALUE
                    }
                    cachedBytes = 0L
                    while (scanPosition < end) {
                        // A positive result is a cached run that is added to the count; a negative
                        // one is an uncached gap whose size is skipped. Example: 1000 cached bytes
                        // then a 3000 byte gap give cachedBytes 1000 and scanPosition 4000.
                        var blockLength = localCache.getCachedLength(key, scanPosition, end - scanPosition)
                        if (blockLength > 0L) {
                            cachedBytes += blockLength
                        } else {
                            blockLength = -blockLength
                        }
                        scanPosition += blockLength
                    }
                }
                val specLength = spec.length
                var endPosition: Long
                if (specLength != -1L) {
                    endPosition = spec.position + specLength
                } else {
                    // Without a requested length, the end comes from the stored content length, or
                    // stays -1 when that is unknown.
                    val contentLength = CacheMetadata.contentLength(localCache.getContentMetadata(key))
                    endPosition = if (contentLength == -1L) -1L else contentLength
                }
                // The first report passes the expected total, or -1, together with the bytes
                // already cached before any download.
                listener.a(if (endPosition == -1L) -1L else endPosition - spec.position, cachedBytes)
                // With an unknown end, the loop keeps going until a last block's real size sets
                // endPosition.
                while (endPosition == -1L || position < endPosition) {
                    val maxLength = if (endPosition == -1L) Long.MAX_VALUE else endPosition - position
                    val blockLength = localCache.getCachedLength(key, position, maxLength)
                    if (blockLength > 0L) {
                        // Cached runs are skipped without any network read.
                        position += blockLength
                        continue
                    }
                    // A negative length is the size of the gap that still has to be read.
                    var missingLength = -blockLength
                    // A gap of Long.MAX_VALUE means the gap has no known end, so it is treated as
                    // unbounded.
                    if (missingLength == Long.MAX_VALUE) {
                        missingLength = -1L
                    }
                    // The block is the last one when it reaches the known end or is unbounded. In
                    // the example, 1000 + 3000 == 4000 makes it last.
                    val isLastBlock = position + missingLength == endPosition || missingLength == -1L
                    var resolvedLength = -1L
                    var opened = false
                    // A bounded gap is first opened for just its own length.
                    if (missingLength != -1L) {
                        val builder = spec.toBuilder()
                        builder.position = position
                        builder.length = missingLength
                        val blockSpec = builder.build()
                        try {
                            resolvedLength = source.open(blockSpec)
                            opened = true
                        } catch (e: Exception) {
                            // If the bounded open fails, the source is closed and the step below
                            // retries with an unbounded length.
                            StreamUtils.closeQuietly(source)
                        }
                    }
                    // Reached for an unbounded gap or after a failed bounded open; a failure here
                    // closes the source and propagates.
                    if (!opened) {
                        val builder = spec.toBuilder()
                        builder.position = position
                        builder.length = -1L
                        val blockSpec = builder.build()
                        try {
                            resolvedLength = source.open(blockSpec)
                        } catch (e: Exception) {
                            StreamUtils.closeQuietly(source)
                            throw e
                        }
                    }
                    var totalBytesRead = 0
                    try {
                        // When the source reports the real length of the last block, the end is
                        // moved to position plus that length and reported again, so the loop and
                        // the progress total agree with the server.
                        if (isLastBlock && resolvedLength != -1L) {
                            val resolvedEnd = resolvedLength + position
                            if (endPosition != resolvedEnd) {
                                listener.a(if (resolvedEnd == -1L) -1L else resolvedEnd - spec.position, cachedBytes)
                                endPosition = resolvedEnd
                            }
                        }
                        var bytesRead = 0
                        // Reads until the source signals end of data with -1, adding each chunk to
                        // cachedBytes and reporting after every chunk.
                        while (bytesRead != -1) {
                            bytesRead = source.read(buffer, 0, buffer.size)
                            if (bytesRead != -1) {
                                cachedBytes += bytesRead.toLong()
                                listener.a(if (endPosition == -1L) -1L else endPosition - spec.position, cachedBytes)
                                totalBytesRead += bytesRead
                            }
                        }
                        // For the last block the actual byte count fixes the end. This also makes
                        // an unbounded read finish, since position is then advanced to exactly
                        // endPosition.
                        if (isLastBlock) {
                            val resolvedEnd = totalBytesRead + position
                            if (endPosition != resolvedEnd) {
                                listener.a(if (resolvedEnd == -1L) -1L else resolvedEnd - spec.position, cachedBytes)
                                endPosition = resolvedEnd
                            }
                        }
                    } catch (e: Exception) {
                        // On a read failure the source is closed without masking the original
                        // exception, which is then rethrown.
                        StreamUtils.closeQuietly(source)
                        throw e
                    }
                    source.close()
                    // Advances past the bytes read; in the example position becomes 4000 and the
                    // loop ends.
                    position += totalBytesRead.toLong()
                }
                return Unit
            }
            6 -> {
                result.getOrThrow()
                val scope = first as CoroutineScope
                val runner = second as SingleJobRunner
                // The previous job is taken out of the slot and handed to the new block, while the
                // slot is left empty for the new job.
                val previous = runner.currentJob.getAndSet(null) as Job?
                val reference = runner.currentJob
                val job = scope.launch(
                    block = IndexedSuspendBlock(previous, runner, null, 25) as suspend CoroutineScope.() -> Unit
                )
                var stored = false
                while (true) {
                    // Stores the new job only if the slot is still empty. If the compare fails
                    // because the slot emptied in the meantime, it retries. If another job already
                    // holds the slot, it returns false and leaves that job in place, while the job
                    // launched here keeps running.
                    if (reference.compareAndSet(null, job)) {
                        stored = true
                    } else if (reference.get() == null) {
                        continue
                    }
                    return stored
                }
            }
            7 -> {
                result.getOrThrow()
                val handler = first as FlightInputHandler
                val input = second as FlightInput
                // The scope is built on the Main dispatcher with its own Job, so the launched
                // block is not a child of this coroutine and isn't cancelled with it.
                CoroutineScope(Dispatchers.Main).launch(
                    block = IndexedSuspendBlock(handler, input, null, 27) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            8 -> {
                val logger = (first as LoginDoneStepSkipStrategy).logger
                val step = second as OnboardingStepModel
                result.getOrThrow()
                // Stays true when the login state can't be read.
                var loggedIn = true
                try {
                    var isLoggedIn = false
                    // When AuthApi isn't initialized, the user counts as logged out; only a thrown
                    // exception keeps the default.
                    if (AuthApi.isInitialized()) {
                        val userLoggedIn = AuthApi.get().isUserLoggedIn
                        if (userLoggedIn) {
                            isLoggedIn = true
                        }
                    }
                    loggedIn = isLoggedIn
                } catch (e: Exception) {
                    if (logger != null) {
                        logger.logError(
                            e,
                            "LoginDoneStepSkipStrategy",
                            attributes = mapOf(
                                "message" to "Error checking if user is logged in",
                                "error" to (e.message ?: ""),
                                "step_id" to step.id.toString(),
                                "native_action" to step.nativeAction.toString(),
                            ),
                        )
                    }
                }
                // The check result is logged even when the lookup failed, together with the step's
                // id and native action.
                if (logger != null) {
                    logger.log(
                        mapOf(
                            "message" to "Check if user already logged in",
                            "loggedIn:" to loggedIn.toString(),
                            "step_id" to step.id.toString(),
                            "native_action" to step.nativeAction.toString(),
                        )
                    )
                }
                // The step is skipped when the user is logged in or the login state couldn't be
                // determined.
                return loggedIn
            }
            9 -> {
                val step = second as OnboardingStepModel
                val strategy = first as NotificationStepSkipStrategy
                val logger = strategy.logger
                result.getOrThrow()
                // Below API 33, notifications need no runtime permission, so the step is always
                // skipped there. From 33 on, it is skipped only when POST_NOTIFICATIONS is
                // granted, which checkSelfPermission reports as 0.
                val sdkVersion = Build.VERSION.SDK_INT
                var skip = false
                if (sdkVersion < 33 || sdkVersion >= 33 &&
                    PermissionCompat.checkSelfPermission(strategy.context, "android.permission.POST_NOTIFICATIONS") == 0
                ) {
                    skip = true
                }
                if (skip && logger != null) {
                    // Only a skipped step is marked as authorized; the log entry below is written
                    // either way.
                    logger.markStep(step, "authorized")
                }
                if (logger != null) {
                    logger.log(
                        mapOf(
                            "message" to "Check Notification Step",
                            "step_id" to step.id.toString(),
                            "native_action" to step.nativeAction.toString(),
                            "skip" to skip.toString(),
                            "sdk_version" to sdkVersion.toString(),
                        )
                    )
                }
                return skip
            }
            10 -> {
                result.getOrThrow()
                val scope = first as CoroutineScope
                val coordinator = second as StartupCoordinator
                // The three startup tasks run concurrently as children of the given scope; their
                // launch order doesn't fix the order in which they finish.
                scope.launch(block = StartupTask(coordinator, null, 0) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = StartupTask(coordinator, null, 1) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = StartupTask(coordinator, null, 2) as suspend CoroutineScope.() -> Unit)
                return Unit
            }
            11 -> {
                result.getOrThrow()
                try {
                    val controller = first as TaldeZoViewModel
                    // Clearing the flag lets kind 12 show the next campaign, even if saving the
                    // display record below fails.
                    controller.isShowing = false
                    controller.storage.putCampaignShown((second as Campaign).id)
                } catch (e: Exception) {
                    // A failed save is only logged, and only when a log sink is configured; it is
                    // never rethrown.
                    val logSink = InAppMessagesConfig.logger()
                    if (logSink != null) {
                        (logSink as DefaultLogSink).error("Can't save that campaign was displayed", null, e)
                    }
                }
                return Unit
            }
            12 -> {
                result.getOrThrow()
                val controller = first as TaldeZoViewModel
                val selector = controller.selector
                val campaigns = controller.campaigns
                val screenName = second as String
                // Campaigns are kept only when they match the screen name and pass the rule check,
                // then are sorted so the first entry is the preferred one.
                val candidates = campaigns.asSequence()
                    .filter(CampaignScreenPredicate(16, selector, screenName))
                    .filter(CampaignRuleCheck(selector, 7))
                    .sortedWith(CampaignComparator(16))
                    .toList()
                val withoutTracking = candidates.filter { !it.allowTrackingRequiredPermission() }
                // The frequency is counted in days from the stored display time.
                val due = withoutTracking.filter { campaign ->
                    val lastShown = (selector.storage as CampaignStorage).getCampaign(campaign.id)
                    // Example: a campaign last shown on day D with frequency 3 becomes due once D
                    // plus 3 days is no longer in the future. A frequency of 0 or no stored time
                    // makes it due at once.
                    if (lastShown != null && campaign.frequency != 0) {
                        val calendar = Calendar.getInstance()
                        val date = Date()
                        date.time = lastShown.toLong()
                        calendar.time = date
                        calendar.add(Calendar.DATE, campaign.frequency)
                        !calendar.time.after(Date())
                    } else {
                        true
                    }
                }
                var selected: MutableList<Campaign> = due.toMutableList()
                // If any due campaign is flagged for first app open, the whole due list is kept;
                // otherwise only the top-ranked one is. In both cases only the first entry is used
                // below.
                val showsInFirstOpen = selected.isNotEmpty() && selected.any { it.campaignShowInFirstOpenApp() }
                if (!showsInFirstOpen) {
                    selected = if (selected.isNotEmpty()) {
                        mutableListOf(selected.first())
                    } else {
                        ArrayList()
                    }
                }
                if (selected.isNotEmpty()) {
                    val campaign = selected.first()
                    // The isShowing flag prevents a second campaign from being posted while one is
                    // displayed; kind 11 resets it.
                    if (!controller.isShowing) {
                        controller.isShowing = true
                        controller.campaignToShow.h(CampaignToShow(campaign, controller.styles))
                    }
                }
                return Unit
            }
            13 -> {
                val viewModel = second as HomeNavigationViewModel
                result.getOrThrow()
                // The bottom navigation is read from remote config under a fixed key; a missing or
                // unreadable value yields null.
                val navigation = RemoteConfig.getObject(
                    BottomNavigation::class.java,
                    "AND_TABBAR_CONFIG",
                    true
                ) as BottomNavigation?
                if (navigation != null) {
                    viewModel.navigationState.h(ResourceState(null, 1, 0, navigation))
                } else {
                    // A missing config results in an error state rather than leaving the
                    // navigation state unset.
                    viewModel.navigationState.h(Failures.error("Cannot configure bottom navigation view in the home"))
                }
                return Unit
            }
            else -> {
                result.getOrThrow()
                val cleaner = first as TripModeCacheCleaner
                val fileStore = cleaner.fileStore
                val folderName = cleaner.folderName
                // The folder is the app-private directory with the cleaner's folder name.
                val dir = fileStore.context.getDir(folderName, Context.MODE_PRIVATE)
                if (dir.exists()) {
                    // File.list returns null when the directory can't be read, in which case
                    // nothing is deleted.
                    val names = dir.list()
                    if (names != null) {
                        val keptPrefixes = second as List<*>
                        for (name in names) {
                            // A file is kept when its name starts with the transformed form of any
                            // listed prefix; the comparison is case-sensitive.
                            val match = keptPrefixes.firstOrNull { name.startsWith(b_2.F(it as String), false) }
                            // Files matching none of the kept prefixes are removed.
                            if (match == null) {
                                // The session registry is updated before each delete event is
                                // tracked.
                                SessionRegistry.instance().update()
                                val attributes = mapOf("file" to name)
                                EventTracker.track(
                                    "mobile_interactions",
                                    Events.build("delete", "tripModeCache", attributes),
                                    null,
                                    true
                                )
                                // The file is removed right away. The tracking event above is
                                // sent once per unmatched file.
                                File(dir, name).delete()
                            }
                        }
                    }
                }
                // The result of File.delete is ignored, so a file that can't be removed stays in
                // place without an error.
                return Unit
            }
        }
    }
}
