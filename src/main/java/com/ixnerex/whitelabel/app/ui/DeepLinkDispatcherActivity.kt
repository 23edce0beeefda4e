/*
 * Takes the link that launched it and starts the matching screen, then finishes without transition
 * animations. A flight status notification click may be logged first. innerOnCreate either
 * resolves a short link in a coroutine, or rewrites blocked paths to "404", tracks shortcut clicks
 * and records a breadcrumb. Both paths end in dispatchDeepLink. dispatchDeepLink unwraps /emtm
 * links through their u parameter, queues referral work and starts the target intent, putting home
 * behind it when this activity is the task root. Failures are reported to the exception tracker,
 * not thrown.
 */
package com.ixnerex.whitelabel.app.ui

import app.core2.BaseApplication
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import analytics.AnalyticsHelper
import analytics.UpaTracker

import androidx.lifecycle.lifecycleScope
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import deeplink.ShortLinkFormat
import deeplink.ShortLinkManager
import com.ixnerex.whitelabel.DespegarWhitelabelApplication
import com.ixnerex.whitelabel.commons.webkit.ExternalBrowsePackageResolver
import com.ixnerex.whitelabel.services.referralRock.worker.ReferralRockWorker
import com.gm.despegar.R
import com.newrelic.agent.android.instrumentation.LogInstrumentation

import app.core2.BaseActivity

import analytics.events.EventType

import app.support3.DeepLinks

import app.analytics.OpenAppTracker

import app.tracking3.FlightStatusTracker

import app.util4.UtilBase

import kotlinx.coroutines.launch

import java.net.URLDecoder

class DeepLinkDispatcherActivity : BaseActivity() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    override fun getStatusBarInitialColor(): Int? = 0

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        setContentView(R.layout.wl_activity_deep_link_dispatcher)
        // Both arguments are 0, so no enter animation plays. onPause does the same when leaving.
        overridePendingTransition(0, 0)
        val intent = intent
        // The click is logged only when four things hold: the notification extra is true, data and
        // type_tracking are present, and the type is flight_status_notification_click. Dispatching
        // runs either way.
        if (intent.getBooleanExtra("com.ixnerex.whitelabel.from_notification", false)) {
            val uri = intent.data
            val typeTracking =
                intent.getStringExtra("com.ixnerex.whitelabel.type_tracking")
            if (uri != null && typeTracking != null) {
                val flightStatusTracker = FlightStatusTracker.getInstance()
                val url = uri.toString()
                if (typeTracking == "flight_status_notification_click") {
                    flightStatusTracker.logInteraction(
                        "FightStatusNotificationClick",
                        "flight-status-liveactivity",
                        mapOf("url" to url),
                        EventType.CLICK
                    )
                }
            }
        }

        val data = intent.data
        // With null or empty data nothing is dispatched, and finish is not called here.
        data?.let { originalUri ->
            if (originalUri.toString().isNotEmpty()) {
                // A short link is resolved first (in a coroutine; finish waits for it) and the link
                // it stands for is dispatched; on failure the short link itself is.
                // The return skips sanitizing, shortcut tracking and the breadcrumb below.
                if (ShortLinkFormat.matches(originalUri)) {
                    lifecycleScope.launch {
                        var target: Uri? = originalUri
                        ShortLinkManager.shareLinkSafely(originalUri, { url, _ ->
                            target = url?.let { Uri.parse(it) }
                            BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
                                "DeepLinkDispatcherActivity",
                                mapOf("deepLink" to url, "action" to "navigateAfterResolverSuccess", "resolver" to "MiniMe")
                            )
                        }, { e, _ ->
                            BaseApplication.instance.settings.exceptionTracker.trackException(
                                e, "DeepLinkDispatcherActivity", "Error resolving MiniMe Link",
                                mapOf("resolver" to "MiniMe", "matchesShortMiniMeLinkFormat" to true,
                                    "exceptionMessage" to e.message, "action" to "failureFromMiniMeUri")
                            )
                        })
                        target?.let { dispatchDeepLink(this@DeepLinkDispatcherActivity, it) }
                        finish()
                    }
                    return
                }

                var uri = originalUri

                // Links containing these paths get their path replaced by "404"
                if (
                    originalUri.toString().contains("/app/survey") ||
                    originalUri.toString().contains("/app/shifu-products") ||
                    originalUri.toString().contains("/despegar-webkit/webview-bottomsheet")
                ) {
                    val uriModifiedPath = uri.buildUpon()
                        .path(null).query(null).fragment(null).path("404").build()

                    LogInstrumentation.d("SDV", "Sanitizing URL: $uri -> $uriModifiedPath")

                    val exception =
                        Exception("Sanitizing URL: $uri -> $uriModifiedPath")
                    // The rewrite is reported as an exception, but dispatching continues with the
                    // rewritten uri.
                    BaseApplication.instance.settings.exceptionTracker
                        .trackException(exception,
                            "SecurityDeeplinkVerification",
                            "Sanitizing URL")

                    uri = uriModifiedPath
                } else {
                    LogInstrumentation.d("SDV", "Countinuar con URL sin sanitizar: $uri ")
                }

                // Sanitizing drops the query, so a sanitized link never counts as a shortcut
                // click. A missing shortcut_id is sent as the text "null".
                val query = uri.query
                if (query != null && query.contains("shortcuts")) {
                    BaseApplication.instance.settings.apply {
                        UpaTracker.track("mobile_interactions",
                            AnalyticsHelper.buildEvent(
                                "click",
                                "shortcut",
                                mapOf(
                                    "shortcut_id" to uri.getQueryParameter("shortcut_id").toString(),
                                    "url" to uri.toString()
                                )
                            ),
                            null,
                            true
                        )
                    }
                }

                // Records the incoming link, not the sanitized one.
                BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
                    "DeepLinkDispatcherActivity",
                    mapOf(
                        "url" to originalUri.toString(),
                        "resolver" to "none",
                        "action" to "startTargetActivity",
                        "matchesShortMiniMeLinkFormat" to false,
                        "hasDynamicLinkDomain" to false
                    )
                )

                dispatchDeepLink(this, uri)
                // Runs after every return from dispatchDeepLink, including its early ones.
                finish()
            }
        }
    }

    /**
     * If the URI is a deep link this method will open it.
     * @param context : Context.
     * @param uri : Deep link URI.
     */
    fun dispatchDeepLink(context: Context, uri: Uri?) {

        // targetUri differs from uri only for EMTM links. The referral code and the tracking below
        // still read uri.
        var targetUri = uri
        if (uri == null) {
            BaseApplication.instance.settings.exceptionTracker.trackException(
                java.lang.Exception("Unexpected null Uri"),
                "DeepLinkDispatcherActivity",
                "uri is null"
            )
            return
        }

        // The whole path must match, so /emtm, /emtm/x and /emtmfoo count, but /a/emtm does not. A
        // null path counts as no match.
        val isEmtmUri = uri.path?.let {
            val pathPattern = "/emtm.*".toRegex()
            pathPattern.matches(it)
        } ?: false

        if (isEmtmUri) {
            // A missing or empty u yields null, which the targetUri check below turns into an
            // early return.
            targetUri = uri.getQueryParameter("u").let {
                if (it.isNullOrEmpty()) {
                    BaseApplication.instance.settings.exceptionTracker.trackException(
                        java.lang.Exception("EMTM uri, missing required parameter u in: $uri"),
                        "DeepLinkDispatcherActivity",
                        "Error resolving EMTM Link"
                    )
                    null
                } else {
                    // For example, %2Fhotels%3Fid%3D1 decodes to /hotels?id=1, and a + becomes a
                    // space.
                    var parameter = URLDecoder.decode(it, "UTF-8")

                    // Only values starting with /, ? or # are accepted. Anything else, such as a
                    // value with its own scheme, sends the incoming link to an external browser.
                    if (!parameter.startsWith("/") && !parameter.startsWith("?") && !parameter.startsWith("#")) {
                        BaseApplication.instance.settings.exceptionTracker.trackException(
                            java.lang.Exception("EMTM uri, invalid relative path in parameter u: $parameter"),
                            "DeepLinkDispatcherActivity",
                            "Invalid relative path EMTM Link"
                        )
                        // Opens the link in an external browser
                        val pkg = ExternalBrowsePackageResolver.resolveExternalPackageName(
                            BaseApplication.instance.applicationContext
                        )

                        // Carries the outer link, not the decoded value, in a new task limited to
                        // the resolved browser package.
                        val healingIntent = Intent(Intent.ACTION_VIEW, uri)
                        healingIntent.setPackage(pkg)
                        healingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(healingIntent)
                        finish()

                        // This null makes the targetUri check below log and return, so no in-app
                        // screen starts.
                        null
                    } else {
                        val emtmTarget = Uri.parse(uri.scheme + "://" + uri.host + parameter)
                        // The decoded target gets the same "404" path replacement as the incoming link.
                        if (isBlockedPath(emtmTarget.toString()) || isBlockedPath(emtmTarget.path ?: "")) {
                            emtmTarget.buildUpon()
                                .path(null).query(null).fragment(null).path("404").build()
                        } else {
                            emtmTarget
                        }
                    }
                }
            }
        }

        if (targetUri == null) {
            BaseApplication.instance.settings.exceptionTracker.trackException(
                java.lang.Exception("Unexpected null targetUri"),
                "DeepLinkDispatcherActivity",
                "targetUri is null, possibly due to param u and EMTM link decoding failure"
            )
            return
        }

        var intent: Intent?
        val contextApp = context.applicationContext
        val appInitializer = this.appInitializer

        // ReferralRock
        val mReferralCode: String? = uri.getQueryParameter("referralcode")
        // Only a referralcode on the incoming link counts, and the work is queued before, and
        // regardless of, any later start failure.
        if (mReferralCode != null) {
            val data = Data.Builder()
                .putString(
                    "REFERRAL_BODY_KEY",
                    mReferralCode
                )
                .build()

            val sendReferralWork = OneTimeWorkRequest.Builder(
                ReferralRockWorker::class.java
            ).setInputData(data)
                .build()

            // APPEND_OR_REPLACE under one unique name chains a new referral after a pending one,
            // or replaces that chain if it failed or was cancelled.
            WorkManager
                .getInstance(contextApp)
                .beginUniqueWork(
                    "REFERRAL_UU_WORKER_ID",
                    ExistingWorkPolicy.APPEND_OR_REPLACE, sendReferralWork
                )
                .enqueue()
        }

        try {
            intent = UtilBase.createViewIntent(context, targetUri, appInitializer.intentHelper)
            if (intent != null) {
                // The dispatcher's own launch extras, such as the notification flags, are copied
                // onto the target.
                val extras = getIntent().extras
                if (extras != null) {
                    intent.putExtras(extras)
                }
                prepareIntent(intent)
            }

            val intentHelper = appInitializer.intentHelper
            // When this activity is the task root, the target goes through
            // startActivityWhitHomeInStack, or home starts if no intent was built. Otherwise a
            // null intent starts nothing.
            if (isTaskRoot) {
                if (intent != null) {
                    intentHelper.startActivityWhitHomeInStack(context, intent)
                } else {
                    intent = UtilBase.createHomeIntent(intentHelper, context)
                    prepareIntent(intent)
                    startActivity(intent)
                }
            } else {
                intent?.let { intentHelper.safeStartActivity(context, it) }
            }

            BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
                "DeepLinkDispatcherActivity",
                mapOf(
                    "url" to uri.toString(),
                    "action" to "startTargetActivity"
                )
            )

            BaseApplication.instance.settings
            // The third argument is true when the application's startTime is 0 or below.
            OpenAppTracker.trackOpenApp(
                uri,
                DeepLinks.getReferrer(this),
                !((BaseApplication.instance as DespegarWhitelabelApplication).startTime > 0L),
                context
            )
        } catch (e: Exception) {
            // Exceptions from building, starting or tracking are reported with the url and
            // swallowed.
            BaseApplication.instance.settings.exceptionTracker.trackException(
                e,
                "DeepLinkDispatcherActivity",
                "Error starting target activity",
                mapOf(
                    "url" to uri.toString(),
                    "action" to "startTargetActivity",
                    "exceptionMessage" to e.message
                )
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // The exit transition is removed as well.
        overridePendingTransition(0, 0)
    }

    /**
     * Holds the same substrings as the inline check in innerOnCreate. Change both together so that
     * incoming links and EMTM targets are treated alike.
     */
    private fun isBlockedPath(value: String): Boolean =
        value.contains("/app/survey") ||
            value.contains("/app/shifu-products") ||
            value.contains("/despegar-webkit/webview-bottomsheet")
}
