/*
 * Packs many unrelated small jobs into one Runnable: an integer type picks the job, and the
 * untyped target and argument are cast to whatever that job needs. A caller builds the dispatcher
 * with a matching type, target and argument and hands it to an executor, handler or thread, so run
 * does its work on whatever thread that is. The branches share no state of their own; all state
 * lives in the objects they cast. Type 19 chains into type 20 by queuing new dispatchers on the
 * holder's executor.
 */
package app.dispatch

import android.app.job.JobParameters
import android.content.Context
import android.content.IntentFilter
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.view.Surface
import android.view.View

import androidx.recyclerview.widget.b_2
import androidx.room.c0_2

import app.audio.AudioServiceHolder
import app.cache.PreferencesCache
import app.support2.DispatchWrapper
import app.engine.StateTransform
import app.messaging.ResultProvider
import app.navigation.NavigationHost
import app.navigation.NavigationNode
import app.receiver.DataStoreReceiver
import app.task.SelectionTask
import app.tracking.TrackerLogger
import app.ui.ComposerHolder
import app.util.AudioReadyListener
import app.util.ConnectivityMonitor
import app.util.HandlerWrapper
import app.util.NetworkTypeCallback
import app.util.StateDispatchTask

import com.ixnerex.whitelabel.auth.util.PrefUtils
import com.ixnerex.whitelabel.commons.webkit.customEvent.NavigationBarFavoriteJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.ShareJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.StatusBarJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.NativeLoaderHandlerImpl
import com.ixnerex.whitelabel.commons.webkit.loader.NativeLoaderView
import com.ixnerex.whitelabel.commons.webkit.widget.WebViewConnectionErrorBanner
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel
import com.ixnerex.whitelabel.navigationbar.ui.animation.ToolbarMainViewAnimator
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderEvent
import com.useinsider.insider.SessionPayloadJobService
import com.useinsider.insider.c2_2
import com.useinsider.insider.c3_2
import com.useinsider.insider.d4_2
import com.useinsider.insider.j2_2
import com.useinsider.insider.k2
import com.useinsider.insider.m3_2
import com.useinsider.insider.p3_2
import com.useinsider.insider.q3_2
import com.useinsider.insider.r3_2
import com.useinsider.insider.t1_2
import com.useinsider.insider.u0_2
import com.useinsider.insider.v1_2
import com.useinsider.insider.w3_2

import org.json.JSONException
import org.json.JSONObject

import web.bridge.WebCommand
import web.bridge.WebMessageBridge

import java.util.ArrayList
import java.util.HashSet
import java.util.Optional
import java.util.concurrent.ExecutorService

/**
 * The constructor does no checks, so a type paired with the wrong target or argument class only
 * fails inside run, as a ClassCastException from that branch's casts. Any type outside 0 to 28,
 * negative ones included, falls into the final else branch.
 */
class TaskDispatcher(
    val type: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    /**
     * Runs exactly one branch per call; branches that end in return or throw leave run at once,
     * and nothing is retried here.
     */
    override fun run() {
        when (type) {
            0 -> {
                // The owner swaps to a new texture: a Surface is built on it, stored, and pushed
                // to every listener before anything old is released.
                val owner = target as TextureOwner
                val newTexture = argument as SurfaceTexture
                val oldTexture = owner.texture
                val oldSurface = owner.surface
                val surface = Surface(newTexture)
                owner.texture = newTexture
                owner.surface = surface
                for (listener in owner.listeners) {
                    listener.target.setOutputSurface(surface)
                }
                // Releasing comes last, so no listener is still pointed at a released surface; on
                // the first swap both old values are null and the safe calls skip them.
                oldTexture?.release()
                oldSurface?.release()
            }
            1 -> {
                val holder = target as androidx.lifecycle.h_2
                val runnable = argument as Runnable
                // offer returns false rather than blocking when the queue has no room, and that
                // case is turned into an exception, so the runnable is never silently dropped.
                if (!holder.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                holder.a()
            }
            2 -> {
                val command = target as Runnable
                val serial = argument as c0_2
                try {
                    // The finally block makes serial.a() run even when the command throws, and the
                    // exception still propagates to the caller.
                    command.run()
                } finally {
                    serial.a()
                }
            }
            3 -> {
                (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            }
            4 -> {
                val raw = target as String
                val bridge = argument as WebMessageBridge
                // A malformed message is logged and ignored.
                val event = try {
                    JSONObject(raw)
                } catch (e: JSONException) {
                    TrackerLogger.log(mapOf(
                        Pair("message", "Event of WebKitPostMessageListenerJavaScriptInterface, message is not valid JSON"),
                    ))
                    return
                }
                // A missing name and a name that is literally the text "null" both fall to the
                // else branch, because the default passed to optString is that same text.
                val name = event.optString("name", "null")
                if (name != "null") {
                    val handler = bridge.handler
                    // params is null when "parameters" is absent or is not a JSON object, and it
                    // is then logged as null and passed to the command as null.
                    val params = event.optJSONObject("parameters")
                    val webView = bridge.webView
                    // Commands are looked up by exact event name; an unregistered name gives null
                    // here.
                    val command = handler.commands[name] as WebCommand?
                    var matched: Unit? = null
                    if (command != null) {
                        TrackerLogger.log(mapOf(
                            Pair("event", name),
                            Pair("parameters", params?.let { JSONObjectInstrumentation.toString(it) }),
                            Pair("message", "executed"),
                        ))
                        // The "executed" entry is logged before execute runs, so it is written
                        // even if the command then throws.
                        command.execute(name, params, webView)
                        matched = Unit
                    }
                    // matched stays null only when no command was found, so exactly one of the two
                    // log entries is written for each named event.
                    if (matched == null) {
                        TrackerLogger.log(mapOf(
                            Pair("event", name),
                            Pair("parameters", params?.let { JSONObjectInstrumentation.toString(it) }),
                            Pair("message", "event does not match"),
                        ))
                    }
                } else {
                    TrackerLogger.log(mapOf(
                        Pair("message", "Event of WebKitPostMessageListenerJavaScriptInterface, name is null"),
                    ))
                }
            }
            5 -> {
                val scrollChange = target as (ScrollModel) -> Unit
                val scrollModel = argument as ScrollModel
                // The callback gets a copy with isExpanded forced to true and every other field
                // taken from the given model.
                scrollChange(
                    scrollModel.copy(
                        isExpanded = true,
                    )
                )
            }
            // Types 6 to 14 and 21 only forward their two casts to a static helper, in
            // target-then-argument order.
            6 -> NavigationBarFavoriteJavascriptCommand.handleFavoriteEvent(
                target as JSONObject,
                argument as NavigationBarFavoriteJavascriptCommand,
            )
            7 -> ShareJavascriptCommand.postMetaTagResult(
                target as String,
                argument as (String) -> Unit,
            )
            8 -> StatusBarJavascriptCommand.applyStatusBarColor(
                target as JSONObject,
                argument as StatusBarJavascriptCommand,
            )
            9 -> NativeLoaderHandlerImpl.runShowLoadingCallback(
                target as NativeLoaderView,
                argument as NativeLoaderHandlerImpl,
            )
            10 -> WebViewConnectionErrorBanner.applyMode(
                target as WebViewConnectionErrorBanner,
                argument as WebViewConnectionErrorBanner.ErrorBannerMode,
            )
            11 -> ToolbarMainViewAnimator.swapProgressForSearchBox(
                target as View,
                argument as View,
            )
            12 -> NavigationController.g(
                target as NavigationHost,
                argument as ComposerHolder,
            )
            13 -> NavigationController.f(
                target as String,
                argument as NavigationNode,
            )
            14 -> Insider.d(
                target as Insider,
                argument as Array<String>,
            )
            15 -> {
                val service = target as SessionPayloadJobService
                val params = argument as JobParameters
                try {
                    // Every path through this branch, including the outer catch, ends in either an
                    // executor submission or service.b(params).
                    val prefs = t1_2.c(service.getApplicationContext(), "Insider")
                    v1_2.f = prefs.getBoolean("debug_mode", false)
                    val storedData = prefs.getString("stored_latest_session_data", null)
                    // The payload is processed when stored data exists or the SDK is not frozen;
                    // only a frozen SDK with nothing stored skips straight to the stopped log.
                    if ((!storedData.isNullOrEmpty()) || !Insider.Instance.isSdkFrozen()) {
                        // The stored entry is removed with a synchronous commit before it is
                        // parsed, so a payload that fails to parse is dropped rather than kept for
                        // a later run.
                        prefs.edit().remove("stored_latest_session_data").commit()
                        var data: JSONObject? = null
                        try {
                            if (!storedData.isNullOrEmpty()) {
                                data = JSONObject(storedData)
                            }
                        } catch (e: Exception) {
                            // A parse failure is reported but leaves data null, which then follows
                            // the "not found" path below.
                            Insider.Instance.putException(e)
                        }
                        // An empty object such as {} counts as no data, the same as a missing
                        // string.
                        if ((data != null) && (data.length() > 0)) {
                            m3_2.L(k2.sessionPayloadServiceIsRunning, 4)
                            m3_2.L(k2.sessionStopRequest, 4, data.toString())
                            val networkRequest = h4_2(service.getApplicationContext(), 7)
                            // In this path service.b is not called here; the finish wrapper built
                            // from service and params is handed on to the request instead.
                            val finishCallback = DispatchWrapper(6, service, params, false)
                            (networkRequest.c as ExecutorService).execute(
                                com.useinsider.insider.h_2(networkRequest, data, finishCallback, 3)
                            )
                        } else {
                            m3_2.L(k2.sessionPayloadServiceIsRunningButNotFoundStoredData, 4)
                            service.b(params)
                        }
                    } else {
                        m3_2.L(k2.sessionPayloadServiceIsStopped, 4, "SDK is disabled and no stored data")
                        service.b(params)
                    }
                } catch (e: Exception) {
                    service.b(params)
                    Insider.Instance.putException(e)
                }
            }
            16 -> {
                val holder = target as c2_2
                val events = holder.d
                val event = argument as InsiderEvent
                // Events are collected only while holder.e is true; otherwise the event is
                // discarded.
                if (holder.e) {
                    events.add(event)
                    // The handler receives a copy of the list, so events added later do not change
                    // the batch it was given.
                    val snapshot = ArrayList(events)
                    holder.I0(u0_2(snapshot, 1))
                }
            }
            17 -> {
                val holder = target as w3_2
                // The campaign id is read from the campaign's m field and turned into a string,
                // then used both for e1 and as the key into holder.x.
                val campaignId = (argument as com.useinsider.insider.p_2).m.toString()
                holder.e1(holder.A, campaignId)
                val result = holder.x.get(campaignId) as c3_2?
                holder.I0(q3_2(result, 0))
            }
            18 -> {
                val holder = target as w3_2
                val batch = argument as java.util.ArrayList<*>
                val handler = holder.z
                val displayAtPerCampaign = holder.f
                // The batch size is stored in holder.A before selection, so the fallback call
                // further down sees the same size.
                val batchSize = batch.size
                holder.A = batchSize
                val nonSelected = HashSet<String>()
                val eligibleCampaigns = holder.d
                var lowestPriority = Int.MAX_VALUE
                var selectedKey: String? = null
                // Among selectable campaigns the one with the smallest q wins, and on ties the
                // later key wins because the comparison is >=. For example, with A (q=3), B (q=1)
                // and C (q=1) in that order: A is taken, then B replaces it and A goes to
                // nonSelected, then C replaces B, leaving C selected and nonSelected holding A and
                // B.
                for (key in eligibleCampaigns.keys as Set<String>) {
                    val displayAt = Optional.ofNullable(displayAtPerCampaign[key] as Int?).filter(p3_2(0, batch)).orElse(0)
                    val isSelectable = Optional.ofNullable(holder.e[key] as j2_2?)
                        .map(r3_2(batch, displayAt, 0))
                        .orElse(false)
                    // Campaigns that are not selectable, or have no entry in holder.d, are skipped
                    // and are not added to nonSelected.
                    if (!isSelectable) continue
                    val campaign = eligibleCampaigns[key] as com.useinsider.insider.p_2? ?: continue
                    if (lowestPriority >= campaign.q) {
                        nonSelected.remove(key)
                        if (selectedKey != null) { nonSelected.add(selectedKey!!) }
                        lowestPriority = campaign.q
                        selectedKey = key
                    } else {
                        nonSelected.add(key)
                    }
                }
                // e1 is called for losers only when some campaign was selected; with no winner
                // nothing is recorded.
                if (selectedKey != null) {
                    for (key in nonSelected) {
                        holder.e1(batch.size, key)
                    }
                }
                if (selectedKey != null) {
                    val campaign = eligibleCampaigns[selectedKey] as com.useinsider.insider.p_2?
                    if (campaign != null) {
                        // With both a v value and a handler, the batch size is recorded for the
                        // winner and the work is passed to SelectionTask on the handler's
                        // executor. Otherwise the winner goes through e1 and its entry from
                        // holder.x is handed straight to I0.
                        if ((campaign.v != null) && (handler != null)) {
                            displayAtPerCampaign[selectedKey] = batchSize
                            handler.c.execute(SelectionTask(handler, selectedKey, campaign, batchSize))
                        } else {
                            holder.e1(holder.A, selectedKey)
                            val result = holder.x.get(selectedKey) as c3_2?
                            holder.I0(q3_2(result, 1))
                        }
                    }
                }
            }
            19 -> {
                val holder = target as d4_2
                val batch = argument as java.util.ArrayList<*>
                val eligibleCampaigns = holder.d
                // Matching campaigns are not removed in this loop; each removal is queued as a
                // type 20 dispatcher on holder.c, so this loop does not itself change holder.d
                // while its keys are iterated.
                for (campaignId in eligibleCampaigns.keys as Set<String>) {
                    val displayAt = Optional.ofNullable(holder.e[campaignId] as Int?).filter(p3_2(1, batch)).orElse(0)
                    val isSelectable = Optional.ofNullable(eligibleCampaigns[campaignId] as j2_2?)
                        .map(r3_2(batch, displayAt, 1))
                        .orElse(false)
                    if (isSelectable) {
                        holder.c.execute(TaskDispatcher(20, holder, campaignId))
                    }
                }
            }
            20 -> {
                val holder = target as d4_2
                val campaignId = argument as String
                // f.a runs before the campaign is dropped from both holder.d and holder.e.
                holder.f.a(campaignId)
                holder.d.remove(campaignId)
                holder.e.remove(campaignId)
            }
            21 -> {
                PrefUtils.invokeRemove(target as PrefUtils, argument as String)
            }
            22 -> {
                val messaging = target as FirebaseMessaging
                val source = argument as TaskCompletionSource<Any?>
                try {
                    // Any Exception from messaging.a() completes the task with that exception
                    // instead; an Error is not caught and leaves the task incomplete.
                    source.setResult(messaging.a())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            23 -> {
                val holder = target as ResultProvider
                val source = argument as TaskCompletionSource<Any?>
                try {
                    // The same pattern as type 22: exactly one of setResult or setException is
                    // called unless an Error escapes.
                    source.setResult(holder.provide())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            24 -> {
                val context = target as Context
                val listener = argument as AudioReadyListener
                // The stored manager can be null if the service is unavailable, and the listener
                // is notified either way.
                AudioServiceHolder.audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                listener.onAudioReady()
            }
            25 -> {
                val handler = target as b_2
                val update = argument as StateTransform
                val previous = handler.f
                // The transformed state is stored before the post check, so handler.f moves
                // forward even when the dispatch is never posted.
                val next = update.apply(previous)
                handler.f = next
                val dispatch = StateDispatchTask(handler, next, 1)
                val messenger = handler.c as HandlerWrapper
                // The update is posted only while the handler's looper thread is alive; otherwise
                // nothing is delivered and no error is raised.
                if (messenger.handler.looper.thread.isAlive) {
                    messenger.post(dispatch)
                }
            }
            26 -> {
                val receiver = target as ConnectivityMonitor
                val context = argument as Context
                val filter = IntentFilter()
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                // Each run registers a new receiver object, so running this twice registers two
                // receivers.
                context.registerReceiver(DataStoreReceiver(receiver, 2), filter)
            }
            27 -> {
                val connectivityReceiver = target as DataStoreReceiver
                val context = argument as Context
                val listener = connectivityReceiver.owner as ConnectivityMonitor
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                // Network type category of the active connection; 0 when it cannot be read
                val category = run {
                    if (connectivityManager == null) return@run 0
                    val networkInfo = try {
                        connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        return@run 0
                    }
                    if (networkInfo == null || !networkInfo.isConnected) return@run 1
                    when (networkInfo.type) {
                        ConnectivityManager.TYPE_MOBILE,
                        ConnectivityManager.TYPE_MOBILE_DUN,
                        ConnectivityManager.TYPE_MOBILE_HIPRI -> when (networkInfo.subtype) {
                            TelephonyManager.NETWORK_TYPE_GPRS,
                            TelephonyManager.NETWORK_TYPE_EDGE -> 3
                            TelephonyManager.NETWORK_TYPE_UMTS,
                            TelephonyManager.NETWORK_TYPE_CDMA,
                            TelephonyManager.NETWORK_TYPE_EVDO_0,
                            TelephonyManager.NETWORK_TYPE_EVDO_A,
                            TelephonyManager.NETWORK_TYPE_1xRTT,
                            TelephonyManager.NETWORK_TYPE_HSDPA,
                            TelephonyManager.NETWORK_TYPE_HSUPA,
                            TelephonyManager.NETWORK_TYPE_HSPA,
                            TelephonyManager.NETWORK_TYPE_IDEN,
                            TelephonyManager.NETWORK_TYPE_EVDO_B,
                            TelephonyManager.NETWORK_TYPE_EHRPD,
                            TelephonyManager.NETWORK_TYPE_HSPAP,
                            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
                            TelephonyManager.NETWORK_TYPE_LTE -> 5
                            // An IWLAN mobile subtype gives the same value as Wi-Fi.
                            TelephonyManager.NETWORK_TYPE_IWLAN -> 2
                            // NR maps to 9 only from API 29; below that it falls back to 0.
                            TelephonyManager.NETWORK_TYPE_NR -> if (Build.VERSION.SDK_INT >= 29) 9 else 0
                            else -> 6
                        }
                        ConnectivityManager.TYPE_WIFI -> 2
                        ConnectivityManager.TYPE_WIMAX -> 5
                        ConnectivityManager.TYPE_ETHERNET -> 7
                        else -> 8
                    }
                }
                // On API 31 and above, a result of 5 is not reported directly but goes through a
                // telephony callback built around the listener. WiMAX also gives 5 and takes this
                // path.
                if (Build.VERSION.SDK_INT >= 31 && category == 5) {
                    try {
                        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val callback = NetworkTypeCallback(listener)
                        telephonyManager.registerTelephonyCallback(listener.executor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        // If registering or unregistering the callback throws, the listener still
                        // gets 5.
                        listener.updateNetworkType(5)
                    }
                } else {
                    listener.updateNetworkType(category)
                }
            }
            28 -> {
                val holder = target as PreferencesCache
                val context = argument as Context?
                if (holder.sharedPreferences == null && context != null) {
                    // The preferences are opened only once, and a null context leaves them unset.
                    holder.sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }
            else -> {
                // Like type 2, but the runnable is the argument and the serial object is the
                // target; serial.a() runs even when the runnable throws.
                val serial = target as c0_2
                val runnable = argument as Runnable
                try {
                    runnable.run()
                } finally {
                    serial.a()
                }
            }
        }
    }
}
