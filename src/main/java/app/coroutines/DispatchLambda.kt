/*
 * Packs many unrelated two-argument callbacks into one class. invoke casts its arguments and the
 * captured value to the types the current kind expects, runs that kind's body and returns its
 * result, which is often Unit. The bodies cover gesture updates, offsets taken from packed sizes,
 * saveable-state savers, accumulation of snapshot changes, composable content calls, deep-link and
 * referrer navigation with tracking, and image-load error reports. The kind is fixed when the
 * object is built, so an instance always runs the same branch. The convenience constructors pick
 * kinds 24 and 11.
 */
package app.coroutines

import android.content.Context
import android.net.Uri
import androidx.compose.ui.platform.ComposeView
import com.ixnerex.whitelabel.home.newHome.domain.HomeProfileUserDto
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.ixnerex.whitelabel.tripmode.v5.flightStatus.TripModeItemShareModel
import com.google.android.gms.internal.measurement.u3_2
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import t0.w3_2

/**
 * Shared two-argument lambda; [kind] selects which body [invoke] runs on [captured].
 */
class DispatchLambda(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    // The middle argument is not used.
    constructor(captured: Any?, ignored: Int, kind: Int) : this(captured, kind)

    /**
     * Fixes kind 24, which reads the fragment's arguments and renders its content.
     */
    constructor(fragment: kh.e_2, view: ComposeView) : this(fragment, 24)

    /**
     * Fixes kind 11, where the saver is called first and each item of its list result is then
     * checked.
     */
    constructor(saver: Function2<*, *, *>) : this(saver, 11)

    /**
     * A cast throws ClassCastException when the arguments do not match what the current kind
     * expects; any kind outside 0 to 28 runs the final else branch.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val change = first as c2.t_2
                val gestureState = captured as l0.z0_2
                val position = change.c
                // Only the change's position c is forwarded; the second argument is ignored.
                gestureState.b.b(position)
                Unit
            }
            1 -> {
                val change = first as c2.t_2
                val delta = (second as p1.c_2).a_3
                val node = captured as p0_2
                // Only changes that predicate G accepts are processed; a rejected change is
                // dropped without sending anything.
                if ((node.G as (Any?) -> Any?).invoke(change) as Boolean) {
                    // L makes sure the consumer coroutine is launched only once, and channel J is
                    // created on first use and then kept for later changes.
                    if (!node.L) {
                        if (node.J == null) {
                            // A capacity of Int.MAX_VALUE makes the channel unlimited, so trySend
                            // below never fails for lack of space.
                            node.J = Channel(Int.MAX_VALUE)
                        }
                        node.L = true
                        node.u0().launch(block = o0_2(node, null) as suspend CoroutineScope.() -> Unit)
                    }
                    val position = change.c
                    // Each delta component takes the sign of the matching d or e component of the
                    // position; e.g. position components (-3, 5) and delta (2, 4) give (-2, 4)
                    // before g combines the result with the position.
                    val signX = Math.signum(p1.c_2.d(position))
                    val signY = Math.signum(p1.c_2.e(position))
                    val scaled = p1.c_2.g(position, a2.c_2.f(p1.c_2.d(delta) * signX, p1.c_2.e(delta) * signY))
                    // J is a mutable property, so it is read again with ?. here; trySend never
                    // suspends the caller.
                    node.J?.trySend(v_2(scaled))
                }
                Unit
            }
            2 -> {
                val x = (first as Number).toFloat()
                val y = (second as Number).toFloat()
                val node = captured as t1_2
                // The launch does not wait, so true is returned before the launched work has run.
                node.u0().launch(block = r1_2(node, x, y, null) as suspend CoroutineScope.() -> Unit)
                true
            }
            3 -> {
                val composer = first as x0.m_2
                // When changed masked with 0xb equals 2 and z() returns true, N() is called and
                // the body is skipped; e.g. changed 2 or 6 both mask to 2, while 3 masks to 3 and
                // the body runs.
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as x0.p_2
                    if (composerImpl.z()) {
                        composerImpl.N()
                        return Unit
                    }
                }
                val reelView = captured as ak.c_2
                val content = reelView.f
                val reel = reelView.e
                    ?: throw UninitializedPropertyAccessException("lateinit property reel has not been initialized")
                content.U(reel, s1_2(reelView, 2), composer, 8)
                Unit
            }
            4 -> {
                val size = (first as e3.j_2).a
                // size packs two 32-bit values into one Long. This kind passes the low half to a,
                // e.g. 0x0000006400000032 gives 50, and puts the result in the second slot of d
                // with 0 in the first.
                val offset = pr.i_2.d(0, (captured as j1.h_2).a(0, (size and 0xffffffffL).toInt()))
                e3.h_2(offset)
            }
            5 -> {
                val size = (first as e3.j_2).a
                val direction = second as e3.k
                // Here the whole packed size and the direction go to a, and its Long result is
                // wrapped directly.
                val offset = (captured as j1.d_2).a(0L, size, direction)
                e3.h_2(offset)
            }
            6 -> {
                val size = (first as e3.j_2).a
                val direction = second as e3.k
                // Mirrors kind 4: the high half of size is used (100 in the example above), and
                // the result goes in the first slot.
                val offset = pr.i_2.d((captured as j1.c_2).a(0, (size shr 32).toInt(), direction), 0)
                e3.h_2(offset)
            }
            7 -> {
                val campaignData = second as cb.c_2
                val activity = (captured as gf.a_2).a as HomeActivity
                // The dialog is built from the campaign data and shown on the activity's support
                // fragment manager; the captured object's a must be a HomeActivity or the cast
                // throws.
                val dialog = com.bumptech.glide.c_2.u(campaignData, activity, null)
                val supportFragmentManager = activity.supportFragmentManager
                dialog.r(supportFragmentManager)
                Unit
            }
            8 -> {
                val data = second as dd.a_2
                val breadcrumbTracker = d8.j_2.U().b().c
                // The breadcrumb is recorded before navigating, so it is logged even if the
                // navigation call throws.
                val message = "Deferred-deep-link: open deferred deep link, source=" + u3_2.B(data.b)
                val uri = data.a
                val url = uri.toString()
                breadcrumbTracker.trackBreadcrumb(message, mapOf("url" to url))
                d8.j_2.U().b().j.f(captured as fd.a_2, uri)
                Unit
            }
            9 -> {
                val composer = first as x0.m_2
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as x0.p_2
                    if (composerImpl.z()) {
                        composerImpl.N()
                        return Unit
                    }
                }
                ip.f_2.b(
                    (captured as TripModeItemShareModel).img,
                    androidx.compose.foundation.layout.d_2.l(j1.o_2.a, 24),
                    null,
                    g2.i_2.a,
                    null,
                    null,
                    0,
                    composer,
                    3120,
                    244
                )
                Unit
            }
            10 -> {
                val key = first as String
                val arg = second as String
                // Both arguments must be strings; the second is wrapped in a one-element array for
                // O.
                val args = arrayOf<Any?>(arg)
                vr.f_2.O(captured as vc.a_2, key, args)
            }
            11 -> {
                val scope = first as g1.b_2
                // The captured saver runs first. Every non-null item in its list must then pass
                // the a check of scope.b, and when b is null the check is skipped.
                val list = (captured as Function2<Any?, Any?, Any?>).invoke(scope, second) as List<*>
                for (index in 0 until list.size) {
                    val item = list[index]
                    if (item != null) {
                        val canBeSaved = scope.b
                        if (canBeSaved != null && !canBeSaved.a(item)) {
                            throw IllegalArgumentException("item can't be saved")
                        }
                    }
                }
                // An empty list is saved as null; otherwise a fresh ArrayList copy is returned, so
                // later changes to the saver's list do not reach it.
                if (list.isNotEmpty()) ArrayList(list) else null
            }
            12 -> {
                val scope = first as g1.b_2
                val state = second as x0.u0_2
                // Only states of type h1.q_2 are accepted, because their policy from b() is needed
                // to rebuild the state.
                if (state !is h1.q_2) {
                    throw IllegalArgumentException("If you use a custom MutableState implementation you have to write a custom Saver and pass it as a saver param to rememberSaveable()")
                }
                val saved = (captured as g1.n_2).r(scope, state.value)
                // A null saved value gives null instead of a wrapped state.
                if (saved != null) {
                    val policy = state.b() as x0.y1_2<Any?>
                    x0.d_2.E(saved, policy)
                } else {
                    null
                }
            }
            13 -> {
                val page = (second as Number).toInt()
                val pagerState = captured as h0.a0_2
                // h turns the page index into the target value, which is then handed to r.g.
                val target = pagerState.h(page)
                pagerState.r.g(target)
                Unit
            }
            14 -> {
                val changes = first as Set<*>
                val observer = captured as h1.w_2
                val pending = observer.b
                // pending holds null, a single Set or a List of Sets, so three notifications leave
                // [s1, s2, s3]. A successful compareAndSet ends the call; if another thread
                // changed pending first, the outer loop rebuilds updated from the new value.
                while (true) {
                    val old = pending.get()
                    val updated: Collection<*> = when {
                        old == null -> changes
                        old is Set<*> -> listOf(old, changes)
                        old is List<*> -> (old as Collection<Any?>) + listOf(changes)
                        else -> x0.d_2.r("Unexpected notification")
                    }
                    do {
                        if (pending.compareAndSet(old, updated)) {
                            // a(observer) decides whether this notification posts a callback; when
                            // it returns false, the changes only stay queued in pending.
                            if (h1.w_2.a(observer)) {
                                (observer.a as (Any?) -> Any?).invoke(s1_2(observer, 21))
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
            }
            15 -> {
                val canvas = first as q1.s_2
                val layer = second as t1.b_2
                val coordinator = captured as i2.b1_2
                val layoutNode = coordinator.B
                // S records the outcome: false after drawing ran under the snapshot observer, true
                // when F() was false and nothing was drawn.
                if (layoutNode.F()) {
                    val snapshotObserver = (i2.g0_2.a(layoutNode) as j2.u_2).snapshotObserver
                    snapshotObserver.a(coordinator, i2.e_2.d, k(coordinator, canvas, layer, 7))
                    coordinator.S = false
                } else {
                    coordinator.S = true
                }
                Unit
            }
            16 -> {
                val composer = first as x0.m_2
                (captured as i3.q_2).a(x0.d_2.P(1), composer)
                Unit
            }
            17 -> {
                val composer = first as x0.m_2
                (captured as i3.v_2).a(x0.d_2.P(1), composer)
                Unit
            }
            18 -> {
                val accumulated = first as j1.r_2
                var element: j1.r_2 = second as j1.p_2
                val composer = captured as x0.m_2
                // An element of type j1.l_2 is replaced by what its factory c builds with the
                // composer, passed through j1.a_2.b, and then combined; any other element is
                // combined as it is.
                if (element is j1.l_2) {
                    val factory = element.c
                    element = j1.a_2.b(
                        (factory as (Any?, Any?, Any?) -> Any?).invoke(j1.o_2.a, composer, 0) as j1.r_2,
                        composer
                    )
                }
                // The result of g is returned, so a caller can fold elements one at a time.
                accumulated.g(element)
            }
            19 -> {
                val composer = first as x0.m_2
                // Uses the same skip check as kind 3 but with mask 3; e.g. changed 2 skips, and 6
                // also masks to 2.
                if (((second as Number).toInt() and 3) == 2) {
                    val composerImpl = composer as x0.p_2
                    if (composerImpl.z()) {
                        composerImpl.N()
                        return Unit
                    }
                }
                (captured as j2.a_2).a(0, composer)
                Unit
            }
            20 -> {
                val composer = first as x0.m_2
                (captured as ComposeView).a(x0.d_2.P(1), composer)
                Unit
            }
            21 -> {
                val composer = first as x0.m_2
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as x0.p_2
                    if (composerImpl.z()) {
                        composerImpl.N()
                        return Unit
                    }
                }
                // w3_2.c runs only when the captured list holds more than one element; an empty or
                // single-element list draws nothing.
                if ((captured as ArrayList<*>).size > 1) {
                    w3_2.c(null, 0.0f, 0L, composer, 0)
                }
                Unit
            }
            22 -> {
                val message = first as String
                val url = second as String
                val exception = Exception(message)
                // The exception is built from the message alone; the URL goes into the extras and
                // the log line.
                val extras = p7.a_2.r("url", url)
                (captured as ExceptionTracker).trackException(exception, "shifu", "error trying to load image", extras)
                LogInstrumentation.d("ERROR_CARGA_IMAGEN", "url: $url message: $message")
                Unit
            }
            23 -> {
                val text = first as CharSequence
                val startIndex = (second as Number).toInt()
                val indexOfAny = text.indexOfAny(captured as CharArray, startIndex, false)
                // Each match covers exactly one character, so the pair is (index, 1); e.g. text
                // "a,b" with chars [','] searched from 0 gives (1, 1), and no match gives null.
                if (indexOfAny < 0) null else Pair(indexOfAny, 1)
            }
            24 -> {
                val composer = first as x0.m_2
                val changed = (second as Number).toInt()
                val fragment = captured as kh.e_2
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as x0.p_2
                    if (composerImpl.z()) {
                        composerImpl.N()
                        return Unit
                    }
                }
                val arguments = fragment.arguments
                // The arguments bundle or its URI entry may be missing; either case leads to the
                // logged message below instead of rendering.
                val nativeHomeUri = if (arguments != null) {
                    arguments.getParcelable<Uri>("com.ixnerex.whitelabel.fragment.argument.URI")
                } else {
                    null
                }
                // shown is Unit when g was called and null otherwise, which lets the next check
                // tell the two paths apart.
                val shown = if (nativeHomeUri == null) {
                    null
                } else {
                    val activity = fragment.requireActivity()
                    val lifecycle = fragment.f.value as ho.d_2
                    val homeClassHelper = fragment.e.value as ho.a_2
                    val webViewId: String? =
                        fragment.arguments?.getString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID")
                    a.b_2.g(activity, nativeHomeUri, webViewId, lifecycle, homeClassHelper, j2.i2_2(fragment, 5), composer, 295432)
                    Unit
                }
                if (shown == null) {
                    jh.b_2.a("HomeFragment :: No found url for native home")
                }
                Unit
            }
            25 -> {
                val composer = first as x0.m_2
                l0.t0_2.g(captured as p0.f0_2, composer, x0.d_2.P(1))
                Unit
            }
            26 -> {
                val delta = (second as p1.c_2).a_3
                (captured as l0.e1_2).e(delta)
                Unit
            }
            27 -> {
                val composer = first as x0.m_2
                (captured as l0.v1_2).a(x0.d_2.P(1), composer)
                Unit
            }
            28 -> {
                val composer = first as x0.m_2
                // Passes 9 through P, where the other content kinds pass 1.
                pr.i_2.c(captured as HomeProfileUserDto, composer, x0.d_2.P(9))
                Unit
            }
            else -> {
                // Handles every kind not matched above; first must be a Uri and second the
                // resolver name.
                val uri = first as Uri
                val resolver = second as String
                val context = captured as Context
                val referrerNavigator = d8.j_2.U().b().j
                val intent = vr.f_2.D(context, uri, referrerNavigator)
                // Every URI that reaches this branch is recorded with newInstallation set to true.
                val properties = LinkedHashMap<String, String>()
                properties["url"] = uri.toString()
                properties["newInstallation"] = "true"
                d8.j_2.U().b()
                op.k.d("mobile_interactions", op.b_2.b("install", "minime", properties), null, true)
                val breadcrumbTracker = d8.j_2.U().b().c
                breadcrumbTracker.trackBreadcrumb(
                    "ReferrerNavigator",
                    mapOf(
                        "uri" to uri.toString(),
                        "resolver" to resolver,
                        "action" to "completionNavigate"
                    )
                )
                // A null intent is not navigated but is reported to the exception tracker when one
                // exists; the breadcrumb above is recorded in both cases.
                if (intent != null) {
                    referrerNavigator.d(context, intent)
                } else {
                    val reason = h5.e_2.h(uri, "ReferrerNavigator: Could not navigate, invalid or external URI: ")
                    val exceptionTracker = mh.h_2.a.value as ExceptionTracker?
                    exceptionTracker?.trackException(Exception(reason), "ReferrerNavigator")
                }
                Unit
            }
        }
    }
}
