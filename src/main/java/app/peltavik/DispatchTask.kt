/*
 * Packs up to four untyped arguments and a type code into a Runnable so different deferred actions
 * can be posted through one class; run casts the arguments back according to type and performs
 * that action. Actions cover registering a lifecycle observer, forwarding web-view events and
 * preference saves, releasing an audio track and shutting down the shared release executor after
 * the last release, forwarding a web message when remote config allows, placing an overlay over a
 * parent view, and running an on-device prediction for a view. The secondary constructors reorder
 * their arguments into the primary slots, so each type expects its values in specific positions.
 */
package app.peltavik

import android.graphics.drawable.ColorDrawable
import android.media.AudioTrack
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.crash2.CrashShieldTracker
import app.dispatch3.DispatchRunnable
import app.dispatch4.MultiTypeHandler
import app.taldezo.ActionEventListener
import app.insider.InsiderActionHandler
import app.insider.WebViewBridge
import app.overlay.ExceptionOverlayView
import app.platform.PlatformLocale
import app.security.ViewCryptoHandler
import app.storage2.StorageHolder
import app.support3.TypedRemoteConfig
import app.util4.MlModelRunner
import app.util4.PredictionEventType
import appcontext.AppContextHolder
import audio.AudioReleaseRegistry
import audio.ReleaseCallback
import com.ixnerex.whitelabel.auth.util.PrefUtils
import com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.resulthandlers.EmitEventResultHandler
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.google.common.reflect.h0_2
import events.BusLifecycleObserver
import flightwidget.FlightWidgetHelper
import formatting.StringFormatter
import java.lang.ref.WeakReference
import logging.PrefixLogger
import org.json.JSONObject
import shape.ShapeDescriptor
import ui.layout.LayoutMetricsHolder
import ui.layout.PredictionHelper
import ui.layout.PredictionLogger

/** Runs one of several deferred actions, chosen by [type]. */
class DispatchTask(val obj: Any?, val obj1: Any?, val obj2: Any?, val obj3: Any?, val type: Int) : Runnable {
    /**
     * Each branch casts obj to obj3 to the types it expects; a mismatch between type and the
     * argument order throws ClassCastException.
     */
    public override fun run() {
        when (type) {
            3 -> {
                val activity = this.obj as HomeActivity;
                val helper = this.obj2 as FlightWidgetHelper;
                val key = this.obj1 as String;
                val listener = this.obj3 as ActionEventListener;
                activity.getLifecycle().addObserver(BusLifecycleObserver(helper, key, listener));
            }
            0 ->
                EmitEventResultHandler.handle(this.obj as WebView, this.obj1 as String, this.obj3 as EmitEventResultHandler, this.obj2 as String);
            1 ->
                PrefUtils.invokeSaveBoolean(this.obj as PrefUtils, this.obj1 as String, this.obj2 as Boolean?, this.obj3 as PrefUtils.OnSaveListener);
            2 ->
                PrefUtils.invokeSaveString(this.obj as PrefUtils, this.obj1 as String, this.obj2 as String, this.obj3 as PrefUtils.OnSaveListener);
            4 -> {
                val audioTrack = this.obj as AudioTrack;
                val cryptoHandler = this.obj1 as ViewCryptoHandler?;
                val handler = this.obj2 as Handler;
                val callback = this.obj3 as ReleaseCallback;
                // Release happens in try so the follow-up below runs even if flush or release
                // throws.
                try {
                    audioTrack.flush();
                    audioTrack.release();

                } finally {
                    // The callback is posted only when a crypto handler was given and the
                    // handler's looper thread is still running, since a post to a dead looper
                    // would not be delivered.
                    if (cryptoHandler != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(DispatchRunnable(20, cryptoHandler, callback));
                    }
                    // pendingReleaseCount counts releases still outstanding; the one that brings
                    // it to zero shuts the executor down and clears it, so with 2 pending the
                    // first release leaves 1 and the second shuts down.
                    synchronized(AudioReleaseRegistry.releaseLock) {
                        if (--AudioReleaseRegistry.pendingReleaseCount == 0) {
                            AudioReleaseRegistry.releaseExecutor!!.shutdown();
                            AudioReleaseRegistry.releaseExecutor = null;
                        }
                    }
                }
            }
            5 -> {
                val actionHandler = this.obj as InsiderActionHandler;
                val message = this.obj2;
                val bridge = this.obj3 as WebViewBridge;
                val rawJsonMessage = this.obj1 as String;
                try {
                    var enabled = false;
                    // Tracking is enabled only when a sink exists and the remote config flag reads
                    // "true" in any letter case; the string reader is tried first and the plain
                    // reader is the fallback when it returns null.
                    if (actionHandler.sink != null) {
                        val value = TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_INSIDER_WEB_TRACKING_ENABLE")
                            ?: TypedRemoteConfig.remoteConfigPropertyReader.readProperty("AND_INSIDER_WEB_TRACKING_ENABLE", false);
                        enabled = value != null && value.equals("true", true);
                    }

                    if (enabled) {
                        actionHandler.dispatch(message);
                    }

                } catch (e: java.lang.Exception) {
                    // Any exception from reading config or dispatching is reported with the raw
                    // JSON message attached and logged, not rethrown.
                    bridge.exceptionTracker.trackException(e, WebViewBridge::class.simpleName, "Exception in InsiderWebInterface", StringFormatter.format("rawJsonMessage", rawJsonMessage));
                    PrefixLogger.log("EXCEPTION :::: ", e.message, "InsiderWebInterface");
                }
            }
            6 -> {
                val multiTypeHandler = this.obj as MultiTypeHandler;
                val exceptView = this.obj1 as View;
                val parentView = this.obj2 as View;
                val shape = this.obj3 as ShapeDescriptor;
                // The channel, reused from secondary when present, is stored in secondary before
                // the weak reference is checked, so it is set even when the holder has been collected.
                val channel = (multiTypeHandler.secondary as? h0_2) ?: h0_2(18);
                multiTypeHandler.secondary = channel;
                // A collected holder ends the action here, leaving only the stored channel.
                val holder = (multiTypeHandler.primary as WeakReference<*>).get() as StorageHolder?;
                if (holder == null) {
                    return;
                }

                val source = holder.source;
                val drawable = channel.d as ColorDrawable;
                val currentParent = channel.c as ViewGroup?;
                // An overlay added by an earlier run is removed from its old parent first, so
                // repeated runs don't stack overlays.
                if (currentParent != null) {
                    val currentOverlay = channel.b as ExceptionOverlayView?;
                    if (currentOverlay != null) {
                        currentParent.removeView(currentOverlay);
                    }
                }

                // b is cleared before branching so a non-ViewGroup parent leaves no stale overlay
                // reference.
                channel.b = null;
                // A parent that can't hold children gets only the drawable, with no overlay.
                if (parentView !is ViewGroup) {
                    source.setDrawable(drawable);
                } else {
                    channel.c = parentView;
                    val context = parentView.getContext();
                    val overlay = ExceptionOverlayView(context, exceptView, parentView, shape);
                    // The overlay covers the whole parent.
                    overlay.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    channel.b = overlay;
                    parentView.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    source.setDrawable(drawable);
                }
            }
            else -> {
                val viewJson = this.obj as JSONObject;
                val buttonText = this.obj1 as String;
                val metricsHolder = this.obj3 as LayoutMetricsHolder;
                val viewKey = this.obj2 as String;
                // Skipped entirely while CrashShieldTracker has marked LayoutMetricsHolder; a
                // Throwable escaping the inner block is handed back to it.
                if (!CrashShieldTracker.isTracked(LayoutMetricsHolder::class.java)) {
                    try {
                        try {
                            // The language is lower-cased before building both the dense and text
                            // features.
                            val language = PlatformLocale.currentLanguage(AppContextHolder.applicationContext());
                            val lowerLanguage = (language as String).toLowerCase();
                            val denseFeatures = PredictionHelper.denseFeatures(lowerLanguage, viewJson);
                            val textFeature = PredictionHelper.textFeature(buttonText, metricsHolder.screenName, lowerLanguage);
                            // No prediction runs without dense features, and only the first
                            // prediction is used.
                            if (denseFeatures != null) {
                                val predictions = MlModelRunner.predict(PredictionEventType.MTML_APP_EVENT_PREDICTION, arrayOf(denseFeatures), arrayOf(textFeature));
                                if (predictions != null) {
                                    val prediction = predictions[0];
                                    PredictionLogger.record(viewKey, prediction);
                                    // Every prediction is recorded for the view key, but "other"
                                    // is not processed further.
                                    if (prediction != "other") {
                                        PredictionHelper.processResult(prediction, buttonText, denseFeatures);
                                    }
                                }
                            }
                        } catch (ignored: java.lang.Exception) {
                            // prediction failures are ignored
                        }
                    } catch (t: Throwable) {
                        CrashShieldTracker.handleThrowable(LayoutMetricsHolder::class.java, t);
                    }
                }
            }
        }
    }

    /**
     * Maps the arguments to type 3, placing key in obj1 and helper in obj2 as run expects.
     */
    constructor(activity: HomeActivity, helper: FlightWidgetHelper, key: String, listener: ActionEventListener) : this(activity, key, helper, listener, 3)

    /**
     * Swaps the middle arguments so s lands in obj1, s1 in obj2 and obj3 last.
     */
    constructor(obj: Any?, s: String, obj3: Any?, s1: String, type: Int) : this(obj, s, s1, obj3, type)

    /**
     * Fixes type 5 with the raw JSON in obj1 and the message in obj2.
     */
    constructor(actionHandler: InsiderActionHandler, message: Any?, bridge: WebViewBridge, rawJsonMessage: String) : this(actionHandler, rawJsonMessage, message, bridge, 5)
}
