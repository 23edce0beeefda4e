/*
 * Packs many small callbacks into one zero-argument function. The opcode picks a branch, and each
 * branch casts the single payload to the type it expects, then returns either a value or Unit for
 * branches that only have side effects. The primary constructor takes any payload and opcode pair,
 * while the secondary one fixes opcode 16 for a pending action. A payload of the wrong type for
 * its opcode fails with a ClassCastException, and any opcode not listed, including a negative one,
 * treats the payload as a TabBarBadgePresenter.
 */
package app.navigation2

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelStoreOwner
import actions.ActionDispatcher
import actions.ActionRegistry
import app.analytics.AppAnalyticsHolder
import app.badges3.TabBarBadgePresenter
import app.boardingpass.BoardingPassViewModelFactory
import app.bottomsheet.BottomSheetHtmlFragment
import app.bottomsheet.BottomSheetUrlFragment
import app.configuration.ConfigurationHolder
import app.core2.ApplicationServices
import app.dispatch2.ActionHost
import app.dispatch2.DispatchingLambda
import app.dispatch2.PendingAction
import app.inappmessage.InAppMessageCenterDialog
import app.lambdas.DeferredLambda
import app.messages.InAppMessageDialog
import app.network2.NetworkStateObserver
import app.tracking.BreadcrumbReporter
import app.tracking3.TripModeTracker
import tripmode.model.TripModeV5Dto
import app.util2.AppUtils
import app.view.ViewUtils
import app.webbridge.EventJsCommand
import app.webbridge.TrackJsCommand
import app.webcontent.ShifuProductsLoader
import app.webcontent.SurveyContentLoader
import app.bottomsheet.BottomSheetWebViewFragment
import cache.CampaignData
import com.ixnerex.whitelabel.pocBottomSheetWeb.BottomSheetWebActivity

/**
 * Zero-argument callback whose behaviour is selected by [opcode] and which works on [payload].
 */
class LambdaDispatcher(
    val payload: Any?,
    val opcode: Int,
) : () -> Any? {
    /**
     * Invoking an instance built this way runs the pending action and returns true.
     */
    constructor(action: PendingAction, host: ActionHost) : this(action, 16)

    override fun invoke(): Any? =
        when (opcode) {
            // Runs the wrapped lambda and requires its result to be a ViewModelStoreOwner,
            // otherwise the cast throws.
            0 -> (payload as DispatchingLambda).invoke() as ViewModelStoreOwner
            1 -> BoardingPassViewModelFactory(payload as NetworkStateObserver)
            // ComposePagerContent passes opcode 2 for the back callback, so invoking it runs the
            // same handling as the system back button.
            2 -> (payload as OnBackPressedCallback).handleOnBackPressed()
            3 -> {
                val trip = payload as TripModeV5Dto
                // A missing products_trip becomes an empty string, so the map holds only non-null
                // strings in insertion order: category first, then products_trip.
                val properties = LinkedHashMap<String, String>()
                properties.putAll(
                    mutableMapOf(
                        "category" to "tripMode",
                        "products_trip" to (trip.products_trip ?: "")
                    )
                )
                TripModeTracker.logEvent(
                    "TRACE",
                    "TripModeNavBar - Click on Close Button",
                    trip.tripId,
                    properties
                )
                Unit
            }
            4 -> ConfigurationHolder((payload as ApplicationServices).configuration)
            // requireContext throws if the fragment is not attached, so this branch must run while
            // the fragment has a context.
            5 -> (payload as BottomSheetUrlFragment).let {
                mapOf(
                    "webview.localWeb" to TrackJsCommand(it.dataManager),
                    "webview.thanks" to EventJsCommand(it.requireContext())
                )
            }
            // The loaders are returned in a fixed order, products before survey, and only the
            // products loader also receives the activity itself.
            6 -> (payload as BottomSheetWebActivity).let {
                val dataManager = it.dataManager
                val dependencyHolder = it.dependencyHolder
                listOf(
                    ShifuProductsLoader(dataManager, dependencyHolder, it),
                    SurveyContentLoader(dataManager, dependencyHolder)
                )
            }
            // This uses the same two command names as opcode 5, plus a trackerEvent handler that
            // is built without a context.
            7 -> (payload as BottomSheetHtmlFragment).let {
                mapOf(
                    "webview.localWeb" to TrackJsCommand(it.dataManager),
                    "webview.thanks" to EventJsCommand(it.requireContext()),
                    "webview.trackerEvent" to EventJsCommand()
                )
            }
            8 -> {
                // Flips the stored Boolean; if the state holds anything other than a Boolean, the
                // cast throws.
                val state = (payload as s0.a_2).z
                state.value = !(state.value as Boolean)
                Unit
            }
            9 -> {
                i2.f_2.m(payload as s0.b_2)
                Unit
            }
            10 -> {
                val settings = payload as s20.v_2
                // Example: settings.a.a = "x", no migration and one entry k whose value's a is "y"
                // give the array ["x", "@k:y"]; with a migration "m", "under-migration:m" sits
                // between them.
                buildList {
                    add(settings.a.a)
                    val migration = settings.b
                    if (migration != null) {
                        add("under-migration:" + migration.a)
                    }
                    for (entry in settings.c.entries) {
                        add("@" + entry.key + ":" + (entry.value as s20.b0_2).a)
                    }
                }.toTypedArray()
            }
            11 -> {
                val scope = payload as s30.h_2
                val declared = scope.h()
                val overrides = ArrayList<Any?>(3)
                val containingClass = scope.b
                val inherited = ArrayList<Any?>()
                // Collects callables from every supertype of the containing class, groups them by
                // name and then by whether they are j20.t_2, and passes each group to l30.k.c.h
                // along with a s30.g_2 built over overrides.
                for (supertype in containingClass.q().b()) {
                    inherited.addAll(
                        android.support.v4.media.session.b_2.A(supertype.N(), null, 3) as Iterable<Any?>
                    )
                }
                val byName = inherited.filterIsInstance<j20.c_2>().groupBy { it.name }
                for ((name, sameName) in byName) {
                    // Functions are matched against the declared ones, other callables against none.
                    for ((isFunction, group) in sameName.groupBy { it is j20.t_2 }) {
                        // Only function groups are compared against the declared functions of the
                        // same name; other groups get an empty list.
                        val fromDeclared =
                            if (isFunction) declared.filter { (it as j20.t_2).name == name } else emptyList()
                        l30.k.c.h(name, group, fromDeclared, containingClass, s30.g_2(overrides, scope))
                    }
                }
                // The declared members come first, followed by whatever i40.j_2.d produces from
                // overrides.
                declared + i40.j_2.d(overrides)
            }
            12 -> (payload as s30.s_2).let {
                it.i(android.support.v4.media.session.b_2.A(it.b, null, 3))
            }
            13 -> z30.t0_2((payload as z30.t0_2).f())
            14 -> {
                (payload as DeferredLambda).invoke()
                Unit
            }
            15 -> (payload as e0.x_2).d.b.f()
            // Opcode 16 is the one the secondary constructor fixes; it always reports true once
            // the action has run.
            16 -> {
                (payload as PendingAction).invoke()
                true
            }
            17 -> (payload as e3.b_2).Y(125)
            18 -> {
                val argument = (payload as t20.i_2).d
                val enumArgument = argument as? p20.s_2
                // Only a p20.s_2 argument whose name maps to an entry of t20.e_2.b yields a value,
                // giving a one-entry map under t20.c_2.c; any other argument, or a failed lookup,
                // gives an empty map.
                val value = if (enumArgument != null) {
                    val target = (t20.e_2.b as Map<*, *>)[i30.f_2.e(enumArgument.b.name).b()] as k20.m_2?
                    if (target != null) n30.i_2(i30.b_2.j(g20.m_2.v), i30.f_2.e(target.name)) else null
                } else {
                    null
                }
                if (value != null) mapOf(t20.c_2.c to value) else emptyMap<Any?, Any?>()
            }
            19 -> {
                val argument = (payload as t20.j_2).d
                // A p20.g_2 or p20.s_2 argument is converted, and anything else yields null, so
                // the result is either one entry under t20.c_2.b or an empty map.
                val value = when (argument) {
                    is p20.g_2 -> t20.e_2.a(argument.a())
                    is p20.s_2 -> t20.e_2.a(f5.c_2.w(argument))
                    else -> null
                }
                if (value != null) mapOf(t20.c_2.b to value) else emptyMap<Any?, Any?>()
            }
            20 -> (payload as CampaignData).let {
                val breadcrumbs = AppAnalyticsHolder.breadcrumbs()
                // The close breadcrumb carries the campaign id and name and is skipped when no
                // breadcrumb holder is available; a holder that is not a BreadcrumbReporter makes
                // the cast throw.
                if (breadcrumbs != null) {
                    val props = mutableMapOf(
                        "id" to it.campaign.id,
                        "name" to it.campaign.name,
                    )

                    (breadcrumbs as BreadcrumbReporter).tracker.trackBreadcrumb("IN_APP_MESSAGE_SHOW_CLOSE", props)
                }
                Unit
            }
            21 -> (payload as BottomSheetWebViewFragment).let {
                // Each call builds a new registry and dispatcher from the fragment's context, so
                // nothing is shared between invocations.
                val actionRegistry = ActionRegistry(it.requireContext())
                ActionDispatcher(actionRegistry)
            }
            22 -> ((payload as v0.p_2).a.d() as Number).toFloat()
            // Keeps the map keys that pass the check and are not listed in v30.g_2.c, then maps
            // each kept key through i().
            23 -> ((payload as w30.c_2).z.d as LinkedHashMap<*, *>).keys
                .filter {
                    val classId = it as i30.b_2
                    classId.b.e().d() && !v30.g_2.c.contains(classId)
                }
                .map { (it as i30.b_2).i() }
            24 -> {
                (payload as InAppMessageDialog).dismissMessage()
                Unit
            }
            25 -> {
                val counter = payload as x0.y0_2
                counter.g(counter.f() + 1)
                Unit
            }
            26 -> {
                val owner = payload as w1.i0_2
                val expected = owner.B
                val counter = owner.y
                // The counter is bumped only while it still equals owner.B. For example, with B =
                // 3 and the counter at 3 it becomes 4, and a second call leaves it at 4 until B
                // changes.
                if (expected == counter.f()) {
                    counter.g(counter.f() + 1)
                }
                Unit
            }
            27 -> {
                val scope = payload as w20.d_2
                val owner = scope.c
                val parts = (a.b_2.t(owner.z, w20.q_2.D[0]) as Map<*, *>).values
                // Entries for which the lookup returns null are dropped before the result is
                // turned into an array.
                val scopes = parts.mapNotNull { (scope.b.b as v20.a_2).d.a(owner, it as o20.b_2) }
                (xt.a_2.D(scopes) as Collection<s30.n_2>).toTypedArray()
            }
            28 -> (payload as InAppMessageCenterDialog).let {
                // Tracking autoDismiss is skipped when analytics is absent, but the message is
                // dismissed in either case.
                AppAnalyticsHolder.analytics()?.let { analytics ->
                    ViewUtils.trackAction(
                        analytics,
                        "autoDismiss",
                        AppUtils.campaignProperties(it.campaign)
                    )
                }
                it.dismissMessage()
                Unit
            }
            else -> {
                (payload as TabBarBadgePresenter).update()
                Unit
            }
        }
}
