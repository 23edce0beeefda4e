/*
 * Packs many unrelated deferred jobs into one Runnable: the creator picks a job by its integer
 * code and supplies two untyped arguments, and run() casts them to the types that code expects and
 * does the work. A code paired with the wrong argument types fails with a ClassCastException only
 * when the task runs, not when it is built. Many branches share one guard pattern: they skip the
 * work while CrashShieldTracker reports the named class as disabled, and any Throwable thrown
 * inside is passed to CrashShieldTracker.handleThrowable instead of escaping. Shared state lives
 * outside this class, in objects such as EventQueue, EventRetryState, TokenManager and
 * IndexingManager, so jobs posted at different times act on the same queues, counters and timers.
 */
package app.dispatch3

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.os.Bundle
import android.os.Handler
import android.util.LongSparseArray
import android.util.Pair
import android.view.View
import android.webkit.WebView
import android.widget.EditText

import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.f0_2

import seek.PageSettings

import com.ixnerex.whitelabel.commons.webkit.tooltipHelpers.ToolTipTracker
import com.newrelic.agent.android.instrumentation.LogInstrumentation

import flow.FlowCombiner

import media.PlaybackTimeline

import mediasource.PeriodId

import mediautil.LongArraySearch
import mediautil.MediaChecks

import explanation.ExplanationController
import overlay.OverlayHolder

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.concurrent.TimeUnit

import sdkcore.AccessToken
import sdkcore.RequestBatch
import sdkcore.RequestCallback
import sdkcore.RequestResponse
import sdkcore.SdkSettings
import sdkcore.TokenManager
import sdkcore.TokenRefreshCallback

import login.MainActionViewBinding

import appevents.AppIdKey
import appevents.CoroutineRenderer
import appevents.EventBuffer
import appevents.EventQueue
import appevents.FlushMode
import appevents.FlushTrigger
import appevents.LoggedEvent
import appevents.SuspendTask

import eventconfig.EventConfig

import flightwidget.FlightWidgetHelper

import player.PlaybackCounters
import player.PlaybackEngine
import player.PlaybackState
import player.PlayerEventListener
import player.PlaylistTimeline
import player.SourceHolder

import playbackanalytics.ListenerEventAction
import playbackanalytics.SessionMetricsReporter

import audio.AudioEventTask
import audio.AudioTrackConfig
import audio.AudioTrackRenderer

import app.flight2.buildAppIndexingRequest

import app.flightstatus.ui.FlightStatusComposables
import app.crash2.CrashShieldTracker
import app.core2.Event
import analytics.events.ResultCallback
import app.security.ViewCryptoHandler
import app.support2.DispatchWrapper
import app.tooltip.TooltipController
import app.spotlight.ViewTarget
import app.popup.DynamicPopupWindow
import app.bottomsheet.BottomSheetWebViewFragment
import app.webview2.WebViewCallback

import viewtracking.InputViewTracker
import retry.EventRetryState
import indexing.DebugLog
import indexing.IndexEventReporter
import indexing.IndexingManager
import indexingtask.IndexingTask
import callbacks.CallbackExecutor
import callbacks.PendingCallback
import headless.ExperimentUpdater
import experimentpayload.ExperimentPayload
import abtesting.ExperimentException
import abtesting.ExperimentInfo
import listeners.ListenerRegistry
import listenerevents.ListenerEvent

/** Runs one of several deferred tasks, selected by [taskType], on the two captured arguments. */
class DispatchRunnable(
    val taskType: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : Runnable {
  /**
   * Shorthand for code 17, which runs the action only while the controller reports itself active.
   */
  constructor(controller: ExplanationController, action: () -> Unit) : this(17, controller, action)
  /**
   * Shorthand for code 28, which runs the action only while the popup is visible.
   */
  constructor(popupWindow: DynamicPopupWindow, action: Function0<*>): this(28, popupWindow, action)

  /**
   * Any code outside 0 to 28 falls through to the listener-registry branch at the end, so an
   * unknown code is not ignored.
   */
  override fun run() {
    when (taskType) {
      // Needs an owner paired with a long-keyed sparse array of nullable bitmaps.
      0 -> SparseArrayHandler.handle(firstArg as SparseArrayOwner, secondArg as LongSparseArray<Bitmap?>)
      1 -> PlayerView.a(firstArg as PlayerView, secondArg as Bitmap)
      2 -> {
        @Suppress("UNCHECKED_CAST")
        val listeners = firstArg as ArrayList<Pair<*, *>>
        val events = secondArg as RequestBatch

        // Each pair's first element must be a RequestCallback and its second a RequestResponse;
        // each callback receives its own response, in list order.
        for (pair in listeners) {
          val listener = pair.first as RequestCallback
          listener.onCompleted(pair.second as RequestResponse)
        }

        @Suppress("UNCHECKED_CAST")
        val refreshCallbacks = events.callbacks as ArrayList<TokenRefreshCallback>
        // Each refresh callback is finished on its own, so one dropped or failing result does not
        // stop the later ones.
        for (refreshCallback in refreshCallbacks) {
          val refreshResult = refreshCallback.refreshResult
          val oldToken = refreshCallback.accessToken
          val permissionsCallSucceeded = refreshCallback.permissionsCallSucceeded
          val permissions = refreshCallback.permissions
          val declinedPermissions = refreshCallback.declinedPermissions
          val expiredPermissions = refreshCallback.expiredPermissions
          val refreshInProgress = refreshCallback.manager.refreshInProgress
          // A null new token string means the server sent none, and the old token string is reused
          // further down.
          var newTokenString = refreshResult.accessToken as String?
          val expiresAt = refreshResult.expiresAt
          val dataAccessExpirationSecs = refreshResult.dataAccessExpirationTime as Long?
          val newGraphDomain = refreshResult.graphDomain as String?

          try {
            // Each of the continue statements below still runs the finally block, so the
            // refresh-in-progress flag is always cleared, even for a dropped result.
            val tokenHolder = TokenManager.holder
            // With no current token, a refresh result has nothing to update, so it is dropped.
            if (tokenHolder.getInstance().currentAccessToken == null) continue
            // Drop the result when another user's token has become current meanwhile.
            if (tokenHolder.getInstance().currentAccessToken?.userId != oldToken.userId) continue
            // Dropped only when all three are missing at once: the permission call failed, no
            // token string came back and expiresAt is zero.
            if (!permissionsCallSucceeded.get() && newTokenString == null && expiresAt == 0) continue

            var expires = oldToken.expires
            // An absolute expiry in seconds wins over a relative one; for example, expiresIn of
            // 3600 with no expiresAt gives now plus 3,600,000 ms, and with neither value set the
            // old expiry is kept.
            if (refreshResult.expiresAt != 0) {
              expires = Date(refreshResult.expiresAt * 1000L)
            } else if (refreshResult.expiresIn != 0) {
              val now = Date().time
              expires = Date(refreshResult.expiresIn * 1000L + now)
            }

            if (newTokenString == null) {
              newTokenString = oldToken.token
            }

            // The permission sets are replaced only when the permission call succeeded;
            // application id, user id and source always come from the old token, and the refresh
            // time is now.
            val refreshedToken = AccessToken(
                newTokenString,
                oldToken.applicationId,
                oldToken.userId,
                if (permissionsCallSucceeded.get()) permissions else oldToken.permissions,
                if (permissionsCallSucceeded.get()) declinedPermissions else oldToken.declinedPermissions,
                if (permissionsCallSucceeded.get()) expiredPermissions else oldToken.expiredPermissions,
                oldToken.source,
                expires,
                Date(),
                if (dataAccessExpirationSecs != null) Date(dataAccessExpirationSecs * 1000L) else oldToken.dataAccessExpirationTime,
                newGraphDomain ?: oldToken.graphDomain
            )
            // The second argument asks the holder to treat this as a change of the current token.
            tokenHolder.getInstance().setCurrentAccessToken(refreshedToken, true)
          } finally {
            // Clearing the flag lets the manager start another refresh; it runs even when the
            // token update throws.
            refreshInProgress.set(false)
          }
        }
      }
      3 -> {
        val eventItem = firstArg as MainActionViewBinding
        val eventParam = secondArg as Bundle

        // Logging goes through the binding's logger and is skipped entirely while this class is
        // disabled.
        if (!CrashShieldTracker.isDisabled(MainActionViewBinding::class.java)) {
          try {
            eventItem.logger.logImplicitly("fb_mobile_login_heartbeat", eventParam)
          } catch (e: Throwable) {
            CrashShieldTracker.handleThrowable(MainActionViewBinding::class.java, e)
          }
        }
      }
      4 -> {
        val impl = firstArg as TooltipController   // receiver instance
        val nextTarget = secondArg as ViewTarget            // incoming arg

        // A tooltip that was torn down before the delay ran must not be dismissed or advanced.
        if (impl.destroyed) {
          LogInstrumentation.w("TooltipImpl", "Auto-dismiss cancelled - tooltip is destroyed");
          return
        }

        // Check if parent view is still valid
        val parentView = impl.host.view;
        // A detached parent has no window to dismiss from, so the step is abandoned without
        // touching the presenter.
        if (parentView == null || !parentView.isAttachedToWindow) {
          LogInstrumentation.w("TooltipImpl", "Auto-dismiss cancelled - parent view is not attached to window")
          return
        }
        impl.presenter.dismiss();

        // Track the tooltip event
        if (impl.listener != null) {
          // Tracking happens only when a listener is set, and it records the id of the target
          // passed in.
          ToolTipTracker.INSTANCE.trackShowToolTipEvent(nextTarget.id);
        }

        // Show next target if available
        if (impl.currentIndex + 1 < impl.targets.size) {
          impl.showCurrent();
        }
      }
      5 -> {
        val appIdKey = firstArg as AppIdKey
        val save = secondArg as LoggedEvent

        if (!CrashShieldTracker.isDisabled(EventQueue::class.java)) {
          try {
            val eventStore = EventQueue.eventStore
            // Locking the shared store keeps the add from racing with a flush that drains the same
            // buffers; an unknown key has no buffer and the event is dropped.
            synchronized(eventStore) {
              val eventSenderInfo = eventStore.getBuffer(appIdKey)
              if (eventSenderInfo != null) {
                eventSenderInfo.add(save)
              }
            }

            // Past 100 buffered events an immediate flush happens unless the mode is
            // explicit-only, and the early return means no timed flush is scheduled as well.
            if (EventConfig.getFlushMode() != FlushMode.EXPLICIT_ONLY
                && EventQueue.eventStore.eventCount() > 100) {
              EventQueue.flush(FlushTrigger.EVENT_THRESHOLD)
              return
            }

            // At most one timed flush is pending at a time; a second event within the 15 seconds
            // reuses the schedule already set.
            if (EventQueue.scheduledFlush == null) {
              EventQueue.scheduledFlush = EventQueue.executor.schedule(EventQueue.flushTask, 15, TimeUnit.SECONDS)
            }
          } catch (e: Throwable) {
            CrashShieldTracker.handleThrowable(EventQueue::class.java, e)
          }
        }
      }
      6 -> {
        val appIdKey = firstArg as AppIdKey
        val eventBuffer = secondArg as EventBuffer

        if (!CrashShieldTracker.isDisabled(EventQueue::class.java)) {
          try {
            // Writes the buffered events for this app key through the renderer, under the crash
            // guard for EventQueue.
            CoroutineRenderer.persistEvents(appIdKey, eventBuffer)
          } catch (e: Throwable) {
            CrashShieldTracker.handleThrowable(EventQueue::class.java, e)
          }
        }
      }
      7 -> {
        val context = firstArg as Context
        val listener = secondArg as SuspendTask

        val eventParam = Bundle()
        // The two arrays are matched by index, so the class name at position i sets the parameter
        // name at position i and bit i of the mask.
        val libClassNames = arrayOf(
          "com.facebook.core.Core",
          "com.facebook.login.Login",
          "com.facebook.share.Share",
          "com.facebook.places.Places",
          "com.facebook.messenger.Messenger",
          "com.facebook.applinks.AppLinks",
          "com.facebook.marketing.Marketing",
          "com.facebook.gamingservices.GamingServices",
          "com.facebook.all.All",
          "com.android.billingclient.api.BillingClient",
          "com.android.vending.billing.IInAppBillingService",
        )

        val libParamNames = arrayOf(
          "core_lib_included",
          "login_lib_included",
          "share_lib_included",
          "places_lib_included",
          "messenger_lib_included",
          "applinks_lib_included",
          "marketing_lib_included",
          "gamingservices_lib_included",
          "all_lib_included",
          "billing_client_lib_included",
          "billing_service_lib_included")
        var currentKitsBitmask = 0
        // A class that loads sets its flag to 1 and its bit; a missing class leaves both unset,
        // and for example only the first and third loading gives mask 0b101, which is 5.
        for (i in libClassNames.indices) {
          try {
            Class.forName(libClassNames[i])
            eventParam.putInt(libParamNames[i], 1)
            currentKitsBitmask = currentKitsBitmask or (1 shl i)
          } catch (_: ClassNotFoundException) {
          }
        }
        val prefs = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE);
        val previousKitsBitmask = prefs.getInt("kitsBitmask", 0);
        // The initialize event is logged only when the set of present classes differs from the
        // stored mask, so repeated starts with the same classes log nothing; a first run that
        // finds no classes stores nothing because 0 matches the default.
        if (previousKitsBitmask != currentKitsBitmask) {
          prefs.edit().putInt("kitsBitmask", currentKitsBitmask).apply();
          listener.logInternalEvent("fb_sdk_initialize", eventParam);
        }
      }
      8 -> {
        val player = firstArg as PlaybackEngine
        val result = secondArg as f0_2

        // The pending count is reduced by result.b, and the state below is applied only once the
        // count reaches zero.
        player.pendingOperationAcks -= result.b
        val pendingResetCount = player.pendingOperationAcks
        // A discontinuity flag is recorded even when the update is held back, so a later result
        // that brings the count to zero still reports it.
        if (result.d) {
          player.pendingDiscontinuityReason = result.e
          player.pendingDiscontinuity = true
        }
        if (pendingResetCount != 0) return

        val newTimeline = (result.f as PlaybackState).timeline

        // Going from a non-empty to an empty timeline clears the masking index and position.
        if (!player.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
          player.maskingWindowIndex = -1
          player.maskingWindowPositionMs = 0L
        }
        if (!newTimeline.isEmpty()) {
          // The playlist's child timelines must match the source holders one for one; checkState
          // fails on any difference in count, and each holder then takes the timeline at its
          // index.
          val windows = ArrayList<PlaybackTimeline>(Arrays.asList(*(newTimeline as PlaylistTimeline).timelines))
          MediaChecks.checkState(windows.size == player.sourceHolders.size)
          for (i in windows.indices) {
            (player.sourceHolders.get(i) as SourceHolder).timeline = windows[i]
          }
        }

        var positionDiscontinuity = false
        // unset time value
        var discontinuityWindowStartPositionUs = -9223372036854775807L

        if (player.pendingDiscontinuity) {
          // We've dealt with the discontinuity, no need to check again.
          player.pendingDiscontinuity = false
          // A discontinuity counts only when the period changed or the start position differs from
          // the current position.
          positionDiscontinuity =
              !(result.f as PlaybackState).periodId.equals(player.playbackInfo.periodId) ||
                  (result.f as PlaybackState).discontinuityStartPositionUs != player.playbackInfo.positionUs
          if (positionDiscontinuity) {
            // For an empty timeline or an ad period the raw start position is kept; otherwise the
            // period's offset within its window is added, which needs the period looked up into
            // the shared period object first.
            discontinuityWindowStartPositionUs =
                if (newTimeline.isEmpty() || (result.f as PlaybackState).periodId.isAd()) {
                  (result.f as PlaybackState).discontinuityStartPositionUs
                } else {
                  val oldPeriodUid = (result.f as PlaybackState).periodId.periodUid
                  newTimeline.getPeriodByUid(oldPeriodUid, player.period)
                  (result.f as PlaybackState).discontinuityStartPositionUs + player.period.positionInWindowUs
                }
          }
        }

        // Publishes the new state with the computed discontinuity flag, reason and window start
        // position.
        player.updatePlaybackInfo(
            result.f as PlaybackState, 1, positionDiscontinuity, player.pendingDiscontinuityReason, discontinuityWindowStartPositionUs, -1,
            false
        )
      }
      9 -> {
        val wrapper = firstArg as ExplanationController
        val action = secondArg as FlowCombiner

        val rx = wrapper.overlay as OverlayHolder
        val holder: View? = rx.view

        // The overlay view may be absent, in which case only the action runs.
        holder?.invalidate()

        action.invoke()

      }
      10 -> {
        val v = firstArg as View
        val tracker = secondArg as InputViewTracker

        if (!CrashShieldTracker.isDisabled(InputViewTracker::class.java)) {
          try {
            // Only EditText views are passed to the tracker; other views are ignored.
            if (v is EditText) {
              tracker.track(v)
            }
          } catch (e: Throwable) {
            CrashShieldTracker.handleThrowable(InputViewTracker::class.java, e)
          }
        }
      }
      11 -> {
        val reporter = firstArg as SessionMetricsReporter
        val eventTime = secondArg as TrackChangeEvent
        // Codes 11 to 15 differ only in the event type forwarded to the reporter's session.
        reporter.session.reportTrackChangeEvent(eventTime)
      }
      12 -> {
        val reporter = firstArg as SessionMetricsReporter
        val eventTime = secondArg as NetworkEvent
        reporter.session.reportNetworkEvent(eventTime)
      }
      13 -> {
        val reporter = firstArg as SessionMetricsReporter
        val eventTime = secondArg as PlaybackErrorEvent
        reporter.session.reportPlaybackErrorEvent(eventTime)
      }
      14 -> {
        val reporter = firstArg as SessionMetricsReporter
        val eventTime = secondArg as PlaybackMetrics
        reporter.session.reportPlaybackMetrics(eventTime)
      }
      15 -> {
        val reporter = firstArg as SessionMetricsReporter
        val eventTime = secondArg as PlaybackStateEvent
        reporter.session.reportPlaybackStateEvent(eventTime)
      }
      16 -> {
        val widgetHelper = firstArg as FlightWidgetHelper
        val analyticsEvent = secondArg as Event

        @Suppress("UNCHECKED_CAST")
        val mapField = widgetHelper.primary as MutableMap<String, MutableSet<ResultCallback>>
        // Topics are lowercased with the root locale before lookup, so the map keys must be
        // lowercase; a topic with no subscribers finds no set and notifies nobody.
        val lowerKey = analyticsEvent.topicName.lowercase(Locale.ROOT)
        mapField[lowerKey]?.forEach {
          it.onResult(analyticsEvent)
        }
      }
      17 -> {
        val controller = firstArg as ExplanationController
        val action = secondArg as Function0<*>

        // An inactive controller skips the action, and an Exception from the action is logged, not
        // rethrown.
        if (controller.isActive()) {
          try {
            action.invoke()
          } catch (e: Exception) {
            LogInstrumentation.w(
                "BaseExplanator", "Error executing posted action: ${e.message}")
          }
        }
      }
      18 -> {
        val code = firstArg as Int?
        @Suppress("UNCHECKED_CAST")
        val batch = secondArg as List<Any?>

        // A code is retried only when it is retryable and not ignored; a null code matches neither
        // set unless one of them holds null.
        if (!EventRetryState.ignoredCodes.contains(code) && EventRetryState.retryableCodes.contains(code)) {
          // After five retries the pending list is emptied and the count reset; for example, a
          // count of 4 puts the batch back at the front and becomes 5, and the next retryable
          // failure then discards everything.
          if (EventRetryState.retryCount >= 5) {
            EventRetryState.getPendingEvents().clear()
            EventRetryState.retryCount = 0
          } else {
            // Inserting at index 0 puts the failed batch ahead of events queued since, so it is
            // resent first.
            EventRetryState.getPendingEvents().addAll(0, batch)
            EventRetryState.retryCount++
          }
        }
      }
      19 -> {
        val wrapper = firstArg as DispatchWrapper
        // The empty block only takes and releases the counters' monitor, so this task waits until
        // any other holder of that lock has finished.
        synchronized(secondArg as PlaybackCounters) {}

        val eventListener = wrapper.secondary as PlayerEventListener
        val sdkVersion = LongArraySearch.sdkVersion
        val analyticsDispatcher = eventListener.player.analyticsDispatcher
        // Sends the event for the period being read, using code 1013 and listener action 16.
        analyticsDispatcher.sendEvent(
            analyticsDispatcher.createEventTime(analyticsDispatcher.periodQueue.readingPeriod as PeriodId),
            1013,
            ListenerEventAction(16)
        )
      }
      20 -> {
        val enforcer = firstArg as ViewCryptoHandler

        val target = secondArg as AudioTrackConfig

        val renderer = enforcer.target as AudioTrackRenderer
        val dispatchWrapper = renderer.eventDispatcher

        // With no handler, no audio task is posted.
        val mainHandlerField = dispatchWrapper.primary as Handler?

        mainHandlerField?.post(AudioEventTask(dispatchWrapper, target, 9))
      }
      21 -> {
        val path = firstArg as String
        val eventParam = secondArg as Bundle

        val shieldClass = IndexEventReporter::class.java
        if (!CrashShieldTracker.isDisabled(shieldClass)) {
          try {
            // Each call builds a fresh task from the application context to log the event under
            // the given name.
            val hSdkInstance = SdkSettings.getApplicationContext();
            val hInstance = SuspendTask(hSdkInstance, null);
            hInstance.logEvent(path, eventParam);
          } catch (e: Throwable) {
            CrashShieldTracker.handleThrowable(shieldClass, e)
          }
        }
      }
      22 -> {
        val manager = firstArg as IndexingManager

        val scope = secondArg as IndexingTask

        val shieldClass = IndexingManager::class.java;
        if (!CrashShieldTracker.isDisabled(shieldClass)) {
          try {
            try {
              // Cancelling the old timer first keeps more than one repeating job from running.
              val currentTimer = manager.timer;
              if (currentTimer != null) {
                currentTimer.cancel() // closes previous schedule, if exists
              }

              // Clearing the stored hash means the next request built by code 23 is always sent.
              manager.lastHash = null;

              val newTimer = Timer();
              // Starts at once and repeats every 1000 ms on the new timer's thread.
              newTimer.scheduleAtFixedRate(scope, 0L, 1000L);
              manager.timer = newTimer;
            } catch (e: Exception) {
              LogInstrumentation.e(IndexingManager.TAG, "Error scheduling indexing job", e);
            }
          } catch (e: Throwable) {
            CrashShieldTracker.handleThrowable(shieldClass, e)
          }
        }
      }
      23 -> {
        val appIndexStr = firstArg as String

        val manager = secondArg as IndexingManager

        val shieldClass = IndexingManager::class.java;
        if (!CrashShieldTracker.isDisabled(shieldClass)) {
          try {
            // Hashes the request text as UTF-8 bytes into lowercase hex, two digits per byte; a
            // byte of 0xAB, which is -85 as a signed byte, gives shifted nibble 10 and low nibble
            // 11, that is "ab".
            val bytes = appIndexStr.toByteArray(Charsets.UTF_8)
            var md5Schema5 : String?;
            try {
              val md5Digest = MessageDigest.getInstance("MD5")
              md5Digest?.update(bytes)
              val digest = md5Digest?.digest()

              val builder = StringBuilder()
              for (b in digest!!) {
                builder.append(Integer.toHexString(b.toInt() shr 4 and 0xf))
                builder.append(Integer.toHexString(b.toInt() and 0xf))
              }
              md5Schema5 = builder.toString()
            } catch (e: NoSuchAlgorithmException) {
              // Without the digest the hash stays null, and a null hash always passes the check
              // below, so the request is sent every time.
              md5Schema5 = null
            }

            val accessToken: AccessToken? = FlightStatusComposables.getCurrentAccessToken()

            // Only send when the request content changed since the last one.
            if (md5Schema5 == null || md5Schema5 != manager.lastHash) {
              val appIndexRequest = buildAppIndexingRequest(
                  appIndexStr,
                  accessToken,
                  SdkSettings.getApplicationId())
              // The hash goes with the request, so the manager can hold it for the next
              // comparison.
              manager.sendRequest(appIndexRequest, md5Schema5)
            }
          } catch (e: Throwable) {
            CrashShieldTracker.handleThrowable(shieldClass, e)
          }
        }
      }
      24 -> {
        val executor = firstArg as CallbackExecutor
        val pending = secondArg as PendingCallback

        // Hands the pending callback's stored value to its stored target through the executor.
        executor.deliver(pending.target, pending.value)
      }
      25 -> {
        // receiver is the BottomSheetWebViewFragment instance
        val receiver = firstArg as BottomSheetWebViewFragment
        // argument is the Dialog
        val dialog = secondArg as Dialog
        // Forwards the shown dialog to the fragment's static handler with the fragment it belongs
        // to.
        BottomSheetWebViewFragment.onDialogShown(receiver, dialog)
      }
      26 -> {
        val updater = firstArg as ExperimentUpdater

        val payload = secondArg as ExperimentPayload
        try {
          DebugLog.debug("Updating active experiment: " + payload.toString())
          val analyticsConnector = updater.experimentTracker
          val eventInfo = ExperimentInfo(
              payload.getExperimentId(),
              payload.getVariantId(),
              payload.getTriggerEvent(),
              Date(payload.getStartTimeMillis()),
              payload.getTriggerTimeoutMillis(),
              payload.getTimeToLiveMillis(),
          )
          // A missing analytics provider throws, and the catch below turns that into a log line,
          // so the experiment is not added.
          if (analyticsConnector.analyticsProvider.get() == null) {
            throw ExperimentException("The Analytics SDK is not available. Please check that the Analytics SDK is included in your app dependencies.")
          }

          // The full map, trigger event included, is validated before the trigger event key is
          // removed and the info rebuilt from what remains.
          ExperimentInfo.validateMap(eventInfo.toMap())
          val args = ArrayList<ExperimentInfo>()
          val map = eventInfo.toMap()
          map.remove("triggerEvent")
          args.add(ExperimentInfo.fromMap(map))
          analyticsConnector.addExperiments(args)
        } catch (e: ExperimentException) {
          LogInstrumentation.e(
              "FIAM.Headless",
              "Unable to set experiment as active with ABT, missing analytics?\n" + e.message)
        }
      }
      27 -> {
        // webView : WebView
        val webView: WebView = firstArg as WebView
        // settingsJson : PageSettings
        val settingsJson: PageSettings = secondArg as PageSettings

        // Adds two stylesheet link elements from the app's asset folder to the page head; the
        // callback gets the settings and type 0 once the script completes.
        webView.evaluateJavascript(
            "\n            (function() {\n            \n                \n                const head = document.head;\n                \n                const cssFiles = [\n                    \"file:///android_asset/css/eva/eva.min.css\",\n                    \"file:///android_asset/css/eva/eva-core.min.css\"\n                ];\n    \n                cssFiles.forEach(href => {\n                    const link = document.createElement('link');\n                    link.rel = 'stylesheet';\n                    link.type = 'text/css';\n                    link.href = href;\n                    head.appendChild(link);\n                });\n        \n                \n                \n       \n            })();\n        ",
            WebViewCallback(settingsJson, 0)
        )
      }
      28 -> {
        val host = firstArg as DynamicPopupWindow
        val saveOrCancel = secondArg as Function0<*>
        // The action runs only while the popup is still visible.
        if (host.isVisible()) {
          saveOrCancel.invoke()
        }
      }
      else -> {
        val registry = firstArg as ListenerRegistry
        val action = secondArg as ListenerEvent

        if (!CrashShieldTracker.isDisabled(ListenerRegistry::class.java)) {
          try {
            val listeners = registry.listeners
            // Listeners are notified from a copy of the list, so listeners added or removed during
            // the notification do not change the current pass.
            registry.notifyListeners(ArrayList(listeners), action)
          } catch (e: Throwable) {
            CrashShieldTracker.handleThrowable(ListenerRegistry::class.java, e)
          }
        }
      }
    }
  }
}
