/*
 * Runs one of 29 unrelated one-argument callbacks from a single class, choosing the body by the
 * integer caseIndex fixed at construction and reading the value that body closed over from
 * capturedReceiver. Each call to invoke casts capturedReceiver and the argument p1 to the types
 * its case expects, so a MultiplexLambda built with a mismatched receiver fails with
 * ClassCastException only when invoked. Cases cover app review tracking, boarding pass error
 * dismissal, splash session handling, list and download UI setup, campaign condition checks,
 * placeholder replacement, declaration lookup and recomposer shutdown. Instances hold no mutable
 * state of their own; any state touched lives in the captured receiver or in global objects.
 */
package app.callbacks2

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.boardingpass.RequestError
import app.boardingpass.ServiceRequestError
import com.ixnerex.taldezo.commons.model.UserState
import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.taldezo.domain.model.CampaignInAppCondition
import com.ixnerex.whitelabel.DespegarWhitelabelApplication
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity
import com.gm.despegar.R
import com.google.firebase.perf.metrics.Trace
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import app.ui.helpers.ConfigurationManager
import app.analytics.PerformanceMonitor
import app.core2.SessionReadyEvent
import app.tracking4.StartupTracker
import app.tracking4.Step
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import mn.showAlertDialog
import app.support.CampaignConditionEvaluator
import taldezo.TaldeZo
import app.splash.CountryStatusMappings
import app.pelvifen.CampaignConditionSwitchMap
import app.dialog2.ErrorDialogListener
import app.debug4.DownloadScreen
import app.content.PlaceholderReplacer
import analytics.events.AppLaunchState
import analytics.events.EventAction
import tracking.support.BoardingPassAnalytics
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda

/**
 * One-argument lambda shared by many call sites: [caseIndex] selects the body
 * and [capturedReceiver] holds the value that body captured.
 */
class MultiplexLambda(
    val capturedReceiver: Any?,
    val caseIndex: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Every case yields a value: callbacks with no result return Unit, and the others return the
     * computed object, Boolean, String or null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        // Case 0 ignores p1 and only records a breadcrumb on the captured activity's exception
        // tracker.
        0 -> {
            (capturedReceiver as AppReviewTransparentActivity).exceptionTracker
                .trackBreadcrumb("AppReview: Completed LaunchReviewFlow")
            Unit
        }
        // Case 1 expects p1 to be a RequestError and the receiver to be an OnBackPressedCallback.
        1 -> {
            // Boarding pass error: track the auto dismiss, then go back
            val error = p1 as RequestError
            // A LinkedHashMap keeps insertion order, so serviceParameter comes first when present;
            // putAll afterwards overwrites it if the default attributes also use that key.
            val attributes = LinkedHashMap<String, String>()
            if (error is ServiceRequestError) {
                // Only ServiceRequestError carries service parameters, so other RequestError types
                // send just the default attributes.
                val serviceParametersString = GsonInstrumentation.toJson(Gson(), error.serviceParameters)
                attributes["serviceParameter"] = serviceParametersString
            }
            attributes.putAll(BoardingPassAnalytics.defaultAttributes)
            BoardingPassAnalytics.tracker.track(EventAction.AUTO_DISMISS, "boardingPass", attributes)
            (capturedReceiver as OnBackPressedCallback).handleOnBackPressed()
            Unit
        }
        // Case 2 hands p1 to the suspended caller as its result; a null argument passes through as
        // a missing location.
        2 -> {
            (capturedReceiver as Continuation<Location?>).resume(p1 as Location?)
            Unit
        }
        // Case 3 reacts to session readiness on the splash screen; only ordinals 0 and 1 of the
        // ready state do anything, and any other ordinal returns Unit untouched.
        3 -> {
            val sessionReady = p1 as SessionReadyEvent
            val activity = capturedReceiver as SplashActivity
            when (sessionReady.sessionStatusReadyState.ordinal) {
                0 -> {
                    // The performance trace is stopped only once the SDK is initialised, and
                    // splashAnalytics is cleared afterwards so a later event cannot stop the same
                    // trace again.
                    if (activity.sdkInitialized != null) {
                        val trackerEnabled = SplashActivity.isPerformanceTrackerEnabled()
                        PerformanceMonitor.isEnabled = trackerEnabled
                        val splashAnalytics = activity.splashAnalytics
                        if (splashAnalytics != null) {
                            // When the tracker is disabled the trace is not stopped, but the
                            // reference is still dropped.
                            if (trackerEnabled) {
                                (splashAnalytics.b as Trace).stop()
                            }
                            activity.splashAnalytics = null
                        }
                        StartupTracker.markStep(Step.Splash)
                    }
                    // A ready splash skips the country check entirely and goes straight to
                    // deeplink handling.
                    if (activity.launchDataViewModel.splashLaunchDataFlow.isSplashReady) {
                        activity.handleDeeplink()
                    } else {
                        val countryStatus = ConfigurationManager.getInstance().getConfiguration().site.getCountryStatus()
                        // Only a mapped value of 1 launches the app directly; every other country
                        // status, including unmapped ones, starts loading countries for the
                        // selector inside the view model's scope, so the load is cancelled with
                        // that scope.
                        when (CountryStatusMappings.mapping[countryStatus.ordinal]) {
                            1 -> activity.launchApp()
                            else -> {
                                val vm = activity.countrySelectorOnBoardingViewModel
                                vm.viewModelScope.launch {
                                    vm.loadCountries()
                                }
                            }
                        }
                    }
                }
                // Ordinal 1 shows the default error dialog with only a message; the remaining
                // dialog arguments are left null.
                1 -> {
                    val message = activity.getString(R.string.wl_default_error_message)
                    showAlertDialog(activity, ErrorDialogListener(), null, null, message, null, null)
                }
            }
            Unit
        }
        // Case 4 builds a full-width vertical RecyclerView for the context in p1, using the
        // captured adapter.
        4 -> {
            val ctx = p1 as Context
            RecyclerView(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Padding is 16 dp converted to pixels and truncated, for example density 2.625
                // gives 42 px and density 1.5 gives 24 px.
                val horizontalMargin = (16 * ctx.resources.displayMetrics.density).toInt()
                setPadding(horizontalMargin, 0, horizontalMargin, 0)
                // Nested scrolling and overscroll are turned off so the list scrolls with its
                // parent and shows no edge glow.
                isNestedScrollingEnabled = false
                overScrollMode = View.OVER_SCROLL_NEVER
                layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
                adapter = capturedReceiver as RecyclerView.Adapter<*>
            }
        }
        // Case 5 returns whether the key derived from the captured receiver is present in the map
        // s20.f0_2.i.
        5 -> s20.f0_2.i.containsKey(android.support.v4.media.session.b_2.j(capturedReceiver as m20.m0_2))
        // Case 6 keeps every entry whose key equals p1 or equals p1.e(); e() is not consulted when
        // p1.d() is true.
        6 -> {
            // Value of the closest entry whose key is this package or its parent
            val packageName = p1 as i30.c_2
            val states = (capturedReceiver as qp.d_2).b as Map<*, *>
            val matching = LinkedHashMap<Any?, Any?>()
            for ((key, value) in states) {
                val candidate = key as i30.c_2
                if (packageName == candidate ||
                    (if (packageName.d()) null else packageName.e()) == candidate
                ) {
                    matching[key] = value
                }
            }
            // With no matching key the result is null rather than a default value.
            if (matching.isEmpty()) {
                null
            } else {
                // Among the matches, the entry whose string from f5.c_2.C(key, p1) is shortest
                // wins; on a tie minByOrNull keeps the first in map order.
                matching.entries
                    .minByOrNull { f5.c_2.C(it.key as i30.c_2, packageName).b().length }
                    ?.value
            }
        }
        7 -> {
            // Whether every display condition of the campaign is met
            val campaign = p1 as Campaign
            // userLogged stays null when no config exists; conditions 1 and 4 below then evaluate
            // to false.
            var userLogged: UserState? = null
            if (TaldeZo.config != null) {
                val loggedIn = AuthApi.isInitialized() && AuthApi.get().userLogged != null
                userLogged = UserState(loggedIn, AppLaunchState.isFirstOpenApp)
            }
            var allMet = true
            val config = TaldeZo.config
            if (config != null) {
                val app = config.application as DespegarWhitelabelApplication
                val conditions = LinkedHashMap<CampaignInAppCondition?, String?>()
                val campaignConditions = campaign.conditions
                // FIRST_OPEN_APP defaults to "false" whenever the campaign does not set it, so a
                // campaign without conditions still shows only when this is not the first app
                // open.
                if (campaignConditions != null && campaignConditions.isNotEmpty()) {
                    conditions.putAll(campaignConditions)
                    if (!campaignConditions.containsKey(CampaignInAppCondition.FIRST_OPEN_APP)) {
                        conditions[CampaignInAppCondition.FIRST_OPEN_APP] = "false"
                    }
                } else {
                    conditions[CampaignInAppCondition.FIRST_OPEN_APP] = "false"
                }

                // At most one permission default is added: notifications take precedence, and the
                // location default is considered only when the notification one is not added.
                if (campaign.requiredPermission()) {
                    if (campaign.requirePermissionNotification() &&
                        CampaignConditionEvaluator.isConditionAbsent(conditions, CampaignInAppCondition.NOTIFICATIONS_STATUS)
                    ) {
                        conditions[CampaignInAppCondition.NOTIFICATIONS_STATUS] = "false"
                    } else if (campaign.requirePermissionLocation() &&
                        CampaignConditionEvaluator.isConditionAbsent(conditions, CampaignInAppCondition.LOCATION_ENABLE)
                    ) {
                        conditions[CampaignInAppCondition.LOCATION_ENABLE] = "false"
                    }
                }

                // Each condition replaces allMet; branches 1, 2, 4 and 5 AND with the running
                // value, while branch 3 and unknown conditions force false regardless of earlier
                // results.
                for ((condition, expected) in conditions) {
                    // A null condition key maps to -1 and so falls into the unsupported branch.
                    val branch = if (condition == null) {
                        -1
                    } else {
                        CampaignConditionSwitchMap.`$SwitchMap$com$despegar$taldezo$domain$model$CampaignInAppCondition`[condition.ordinal]
                    }
                    allMet = when (branch) {
                        // parseBoolean treats anything but "true" ignoring case as false, so a
                        // missing or malformed expected value matches a logged-out user.
                        1 -> allMet && userLogged != null &&
                                userLogged.userIsLogged == java.lang.Boolean.parseBoolean(expected)

                        // An expected value of "provisional" always fails this check; otherwise
                        // the live notification permission is compared with the expected Boolean.
                        2 -> allMet && expected != "provisional" &&
                                (if (Build.VERSION.SDK_INT >= 33) {
                                    ContextCompat.checkSelfPermission(app, "android.permission.POST_NOTIFICATIONS") ==
                                            PackageManager.PERMISSION_GRANTED
                                } else {
                                    NotificationManagerCompat.from(app).areNotificationsEnabled()
                                }) == java.lang.Boolean.parseBoolean(expected)

                        3 -> false

                        4 -> allMet && userLogged != null &&
                                userLogged.isFirstOpenApp == java.lang.Boolean.parseBoolean(expected)

                        // Only coarse location permission is checked; expected "true" passes when
                        // it is granted and expected "false" passes when it is not.
                        5 -> allMet &&
                                (ContextCompat.checkSelfPermission(app, "android.permission.ACCESS_COARSE_LOCATION") ==
                                        PackageManager.PERMISSION_GRANTED) == java.lang.Boolean.parseBoolean(expected)

                        else -> {
                            // The log call is skipped when no logger is available, but the result
                            // is false either way.
                            TaldeZo.getLogger()
                                ?.log("InAppMessage unsupported conditions, campaignId = ${campaign.id}")
                            false
                        }
                    }
                }
            }
            // When TaldeZo.config is null no condition is checked, and the campaign counts
            // as met.
            allMet
        }
        // Case 8 toggles the download screen between loading and idle from the Boolean in p1.
        8 -> {
            val loading = p1 as Boolean
            val screen = capturedReceiver as DownloadScreen
            // binding must be non-null here; the !! throws NullPointerException otherwise. While
            // loading, cancel is disabled and progress is shown.
            screen.binding!!.cancelDownloadButton.isEnabled = !loading
            screen.binding!!.lytDownloadProgress.visibility =
                if (!loading) View.GONE else View.VISIBLE
            Unit
        }
        9 -> {
            // Case 9 passes p1 together with the receiver's a string to p2.t_2.e.
            p2.t_2.e(p1 as p2.k, (capturedReceiver as e10.j_2).a as String)
            Unit
        }
        10 -> {
            val scope = p1 as q1.q0
            // Case 10 derives two values from the receiver's float and applies their ratio to the
            // scope in p1.
            val p = ((capturedReceiver as x.c_2).d() as Number).toFloat()
            val b1 = t0.n4_2.d(scope, p)
            val b2 = t0.n4_2.e(scope, p)
            // A zero divisor yields a ratio of 1f instead of infinity or NaN; for example b1 = 3
            // and b2 = 0 gives 1f, while b1 = 3 and b2 = 2 gives 1.5f.
            scope.h(if (b2 != 0f) b1 / b2 else 1f)
            scope.l(t0.n4_2.c)
            Unit
        }
        // Case 11 returns Y(56) on the captured receiver.
        11 -> (capturedReceiver as e3.b_2).Y(56)
        12 -> {
            // Replaces a matched placeholder by its resolved value, or by nothing when unresolved
            val result = p1 as MatchResult
            // Group 1 of the match is the placeholder key, so the pattern must define at least one
            // capture group or this index throws.
            val key = result.groupValues[1]
            val resolved = (capturedReceiver as PlaceholderReplacer).resolver.resolve(key)
            // A resolver that echoes the key back counts as unresolved; for key "name" resolving
            // to "name" the result is "", while resolving to "Ana" gives "Ana".
            if (resolved == key) "" else resolved
        }
        // Case 13 uses identity, not equals, so only the captured object itself prints as
        // "(this)"; any other argument uses its own toString.
        13 -> if (p1 === (capturedReceiver as u.v_2)) "(this)" else p1.toString()
        // Case 14 ignores p1 and calls e.b_2 with the receiver and 11.
        14 -> e.b_2(capturedReceiver as t0.i7_2, 11)
        // Case 15 builds its result from p1 and the receiver's a and c fields.
        15 -> {
            val annotation = p1 as p20.d_2
            val context = capturedReceiver as v20.c_2
            t20.c_2.b(context.a, annotation, context.c)
        }
        16 -> {
            val typeParameter = p1 as p20.b0_2
            val resolver = capturedReceiver as androidx.room.u_2
            // Case 16 looks up p1's position in the receiver's map; a type parameter not present
            // yields null.
            val index = (resolver.d as LinkedHashMap<*, *>)[typeParameter] as Int?
            if (index != null) {
                val context = resolver.b as eh.b_2
                val containingDeclaration = resolver.c as j20.k
                // The index found is offset by resolver.a, so with a = 2 and a stored index of 1
                // the value passed on is 3.
                w20.e0_2(
                    a2.c_2.o(
                        eh.b_2(context.b as v20.a_2, resolver, context.d as e10.g_2),
                        containingDeclaration.annotations
                    ),
                    typeParameter,
                    resolver.a + index,
                    containingDeclaration
                )
            } else {
                null
            }
        }
        // Case 17 looks up a fragment for p1; a found fragment receives provider.c through g1
        // before it is returned, and a missing one gives null.
        17 -> {
            val fqName = p1 as i30.c_2
            val provider = capturedReceiver as i20.p_2
            val fragment = provider.c(fqName)
            if (fragment != null) {
                fragment.g1(provider.c)
                fragment
            } else {
                null
            }
        }
        // Case 18 tries three sources in order: the registered factories, then class data from the
        // key, then class data from components.d.
        18 -> {
            val key = p1 as v30.f_2
            val deserializer = capturedReceiver as v30.g_2
            val classId = key.a
            val components = deserializer.a
            // The first factory that returns non-null wins and returns from invoke immediately,
            // skipping the checks below.
            for (factory in components.k_2 as Iterable<*>) {
                val created = (factory as l20.c_2).b(classId)
                if (created != null) {
                    return created
                }
            }
            // Class ids in the set v30.g_2.c are never produced by this path and give null.
            if (v30.g_2.c.contains(classId)) {
                return null
            }
            // Class data carried by the key takes precedence over a fresh lookup; if neither
            // yields data the result is null.
            val classData = key.b ?: components.d.p(classId) ?: return null
            val nameResolver = classData.a
            val classProto = classData.b
            val metadataVersion = classData.c
            val sourceElement = classData.d
            val outerClassId = classId.f()
            // A class with no outer class is resolved against a package fragment; a nested class
            // reuses its outer class's context.
            val outerContext = if (outerClassId == null) {
                val packageFqName = classId.g()
                // First fragment that is not a deserialized package or that declares the class name
                val fragment = j20.v_2.i(components.f, packageFqName).firstOrNull {
                    val candidate = it as j20.c0_2
                    candidate !is w30.c_2 || (candidate.N() as x30.m_2).m().contains(classId.i())
                } as j20.c0_2? ?: return null
                components.a(
                    fragment,
                    nameResolver,
                    f30.g_2(classProto.U),
                    ow.b_2.i(classProto.W),
                    metadataVersion,
                    null
                )
            } else {
                // The outer class is resolved recursively through the same deserializer and must
                // list this class's name, otherwise the result is null.
                val outerClass = deserializer.a(outerClassId, null) as? x30.g_2 ?: return null
                if (!outerClass.O().m().contains(classId.i())) {
                    return null
                }
                outerClass.B
            }
            x30.g_2(outerContext, classProto, nameResolver, metadataVersion, sourceElement)
        }
        // Case 19 compares p1 with the captured receiver using equals on p1, so a null p1 matches
        // only a null receiver.
        19 -> p1 == capturedReceiver
        20 -> {
            // Case 20 looks p1 up through the receiver; when no state is found the result wraps
            // 0L.
            val state = (capturedReceiver as w.k).d.e(p1) as x0.e2_2?
            e3.j_2(if (state != null) (state.value as e3.j_2).a else 0L)
        }
        // Case 21 clamps four components before building the value: b and a to 0..1, c and d to
        // -0.5..0.5; for example c = 0.8 becomes 0.5 and a = -0.1 becomes 0.
        21 -> {
            val components = p1 as x.o_2
            q1.v_2(
                q1.v_2.a(
                    q1.n0_2.b(
                        components.b.coerceIn(0f, 1f),
                        components.c.coerceIn(-0.5f, 0.5f),
                        components.d.coerceIn(-0.5f, 0.5f),
                        components.a.coerceIn(0f, 1f),
                        r1.d_2.t
                    ),
                    capturedReceiver as r1.c_2
                )
            )
        }
        22 -> {
            val s = p1 as w1.c0_2
            val owner = capturedReceiver as w1.c_2
            // Case 22 applies p1 to the owner first and only then calls the optional i listener,
            // so the listener sees the owner already updated.
            owner.g(s)
            owner.i?.invoke(s)
            Unit
        }
        23 -> {
            // Case 23 forwards a copy of the request with its first field set to null and returns
            // the value of the result.
            val request = p1 as w2.d0_2
            (capturedReceiver as w2.k).a(
                w2.d0_2(
                    null,
                    request.b,
                    request.c,
                    request.d,
                    request.e
                )
            ).value
        }
        24 -> {
            // Accepts members that pass the filter, except Object methods declared on interfaces
            val m = p1 as p20.w_2
            var accepted = false
            if (((capturedReceiver as w20.a_2).b as (Any?) -> Any?).invoke(m) as Boolean) {
                val declaringClass = (m.b() as Method).declaringClass
                // Members of classes, as opposed to interfaces, are never treated as Object
                // methods here, so they pass whenever the filter passes.
                val isObjectMethod = if (declaringClass.isInterface) {
                    when (m.c().b()) {
                        "toString", "hashCode" -> m.g().isEmpty()
                        "equals" -> {
                            // equals counts only when its first parameter resolves to a class type
                            // named java.lang.Object; any other or missing parameter type keeps it
                            // accepted.
                            val parameterType = (f10.p_2.A0(m.g()) as p20.c0_2?)?.a as? p20.p_2
                            if (parameterType == null) {
                                false
                            } else {
                                val classifier = parameterType.b
                                classifier is p20.n_2 && classifier.c().b() == "java.lang.Object"
                            }
                        }
                        else -> false
                    }
                } else {
                    false
                }
                if (!isObjectMethod) {
                    accepted = true
                }
            }
            accepted
        }
        // Case 25 builds a w20.o_2 from the owner's fields, passing whether owner.y is set as a
        // flag.
        25 -> {
            val owner = capturedReceiver as w20.j_2
            w20.o_2(owner.z, owner, owner.x, owner.y != null, owner.G)
        }
        // Case 26 ignores p1 and calls cancel(false) on the receiver.
        26 -> {
            (capturedReceiver as xv.o_2).cancel(false)
            Unit
        }
        27 -> {
            // Case 27 ignores p1 and unregisters the captured frame callback from x0.z_2.b.
            x0.z_2.b.removeFrameCallback(capturedReceiver as j2.a1_2)
            Unit
        }
        28 -> {
            val cause = p1 as Throwable?
            val finalCancellation = CancellationException("Recomposer effect job completed", cause)
            val recomposer = capturedReceiver as x0.l1_2
            // The state change, cancel and field updates happen under the recomposer's lock so no
            // other holder of that lock sees a half-finished shutdown.
            synchronized(recomposer.b) {
                val job = recomposer.c
                // With a live job the recomposer enters ShuttingDown and registers a completion
                // callback; without one it records the cancellation and goes straight to ShutDown.
                if (job != null) {
                    recomposer.r.value = x0.j1_2.ShuttingDown
                    job.cancel(finalCancellation)
                    recomposer.o = null
                    job.invokeOnCompletion(w.i_2(14, recomposer, cause))
                } else {
                    recomposer.d = finalCancellation
                    recomposer.r.value = x0.j1_2.ShutDown
                }
            }
            Unit
        }
        else -> {
            (capturedReceiver as x0.t_2).v(p1)
            // Any caseIndex outside 0..28, including negative ones, lands here and passes p1 to
            // the receiver's v method.
            Unit
        }
    }
}
