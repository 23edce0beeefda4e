/*
 * Implements a one-argument function object whose integer kind selects one of many unrelated
 * behaviours, so a single class can serve as a button factory, an analytics step, a coroutine
 * completion handler, a lifecycle hook or a drawing block. Each branch of invoke casts the
 * argument and the two captured values to the types that branch expects, so a kind built with the
 * wrong captures fails with a ClassCastException only when it is invoked. Most branches act by
 * side effect and fall through to return Unit, while a few return a view, a boolean, a string or a
 * new object. Kinds 27 and 28 work as a pair: 28 computes a value and returns a new kind-27
 * instance that captures it.
 */
package app.home.ui2

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityManager
import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SafeClickListener
import com.ixnerex.whitelabel.onboarding.model.EvaButtonModel
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.IconPositionType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import app.dispatch2.i2_2
import app.dispatch2.p2_2
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import app.support.j2_2
import t0.a5_2
import t0.g3
import t0.h7_2
import t0.n4_2
import t0.q2_2
import t0.w6_2
import t0.x6
import t0.y5_2
import t0.z4_2
import x0.e2_2
import java.util.Locale
import java.util.concurrent.CancellationException
import actions.ActionsHandler
import analytics.AnalyticsTracker
import home2.HomeListCallback
import app.lambdas.EvaActionsCallback
import inapp.CampaignMessage
import injection.Injector
import locator.ServiceLocator
import app.onboarding.analytics.OnboardingAnalytics
import services.DefaultMonitor
import analytics.events.EventType
import android.app.Activity
import tripmode.TripModeState

/**
 * Single-argument callback shared by several call sites; [kind] selects which behaviour runs
 * on the captured [primary] and [secondary] values.
 */
class DispatchLambda(val kind: Int,
        val primary: Any?, val secondary: Any?) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds a kind 4 instance, which turns the model into a button; the callback is cast to
     * Lambda here, so it must already be one when the instance is built.
     */
    constructor(value: EvaButtonModel, content: (() -> Unit)?) : this(4, value, content as Lambda<*>?)

    /**
     * Builds a kind 5 instance; next is invoked with true once the permission result has been
     * tracked.
     */
    constructor(data: OnboardingStepModel?, next: DispatchLambda) : this(5, data, next)

    /**
     * Builds a kind 19 instance that captures only owner and controller.
     */
    constructor(flag: Boolean,
            label: String?,
            hint: String?,
            tag: String?,
            owner: j2.q1_2,
            controller: p2_2) : this(19, owner, controller)

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(fp: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = fp as g2.q0
                // A null list is skipped. Each element must be a Pair of a g2.r0 and an e3.h_2,
                // and the a field of the second element is passed to g2.q0.e.
                val nodes = primary as List<*>?
                nodes?.let {
                    for (i in 0 until it.size) {
                        val pair = it[i] as Pair<*, *>
                        g2.q0.e(scope, pair.first as g2.r0, (pair.second as e3.h_2).a)
                    }
                }
                val nodes2 = secondary as List<*>?
                nodes2?.let {
                    for (i in 0 until it.size) {
                        val pair = it[i] as Pair<*, *>
                        val node = pair.first as g2.r0
                        // Here the second element is a nullable function that is invoked on each
                        // call; when it is null, 0L is passed instead of its result.
                        val valueLambda = pair.second as Function0<*>?
                        g2.q0.e(scope, node, if (valueLambda != null) (valueLambda.invoke() as e3.h_2).a else 0L)
                    }
                }
            }
            1 -> {
                val ctx = fp as Context
                val button = UiEvaButton(ctx, null, 6)
                val evaButton = primary as EvaButtonView
                val callback = secondary as HomeListCallback
                var type = ButtonType.DEFAULT
                // Type and size start at DEFAULT and MEDIUM. A present text is matched
                // case-insensitively against each enum's title, so "medium" matches a title
                // "Medium", and an unmatched text falls back to the default again.
                evaButton.view?.type?.let { t->
                    type = ButtonType.values().firstOrNull { it.title.equals(t, true) }
                            ?: ButtonType.DEFAULT
                }
                var size = SizeType.MEDIUM
                evaButton.view?.size?.let { s ->
                    size = SizeType.values().firstOrNull { it.title.equals(s, true) }
                            ?: SizeType.MEDIUM
                }
                button.setStyle(type, size)
                // Text is cleared so the button shows only the image, placed on the right.
                button.text = null
                button.setIcon(evaButton.view?.img, IconPositionType.RIGHT)
                val onClick = EvaActionsCallback(callback, evaButton, 1)
                // Each button built here gets its own y_2 instance, so SafeClickListener state is
                // never shared between two buttons.
                val lastClick = kotlin.jvm.internal.y_2()
                button.setOnClickListener(SafeClickListener(lastClick, onClick))
                return button
            }
            2 -> {
                // Receives an activity result. RESULT_OK forwards the code and the b payload
                // through primary's i() call together with ds.h_2.Login.a().
                val lambdaResult = fp as g.b_2
                val resultCode = lambdaResult.a
                // Any other code finishes the activity.
                if (resultCode == Activity.RESULT_OK) {
                    (primary as ls.u_2).i().i(ds.h_2.Login.a(), resultCode, lambdaResult.b)
                } else {
                    (secondary as androidx.fragment.app.p0_2).finish()
                }

            }
            3 -> {
                // Resets a and b on builder.a to 0 before anything else. The rest of the branch
                // runs only when destination is an m7.b0_2.
                val builder = fp as m7.h0_2
                val controller = secondary as m7.r_2
                val anim = builder.a
                anim.a = 0
                anim.b = 0
                val destination = primary as m7.z_2
                if (destination is m7.b0_2) {
                    val iterator = m7.g_2.c(destination).iterator()
                    // Walks the sequence from m7.g_2.c(destination). The first element equal to
                    // controller.g()'s b ends the loop with nothing more set. Only when the
                    // sequence runs out without a match are builder.d and builder.e set, and e
                    // always ends up true.
                    while (true) {
                        if (!iterator.hasNext()) {
                            builder.d = m7.g_2.a(controller.i()).f
                            val popUpTo = b6.l0_2()
                            popUpTo.b = true
                            builder.e = popUpTo.b
                            return Unit
                        }
                        val parent = iterator.next()
                        val current = controller.g()
                        if (parent == current?.b) {
                            break
                        }
                    }
                }

            }
            4 -> {
                // A missing type, size or icon position falls back to PRIMARY, LARGE and RIGHT.
                val ctx = fp as Context
                val button = UiEvaButton(ctx, null, 6)
                val model = primary as EvaButtonModel
                val callback = secondary as Lambda<*>
                button.text = model.text
                button.setStyle(model.type ?: ButtonType.PRIMARY, model.size ?: SizeType.LARGE)
                model.iconPosition?.let { position ->
                    button.setIcon(model.img, position)
                }
                        ?: kotlin.run {
                            button.setIcon(model.img, IconPositionType.RIGHT)
                        }
                // The captured callback is cast to a no-argument function and wrapped as the click
                // listener.
                button.setOnClickListener(com.google.android.material.datepicker.j_2(callback as () -> Unit))
                return button
            }
            5 -> {
                // Turns the boolean into "authorized" or "denied" and reports it twice. With a
                // null data, the type value becomes the text "null" through the nullable toString.
                val isAuthorized = fp as Boolean
                val data = primary as OnboardingStepModel?
                val status = if (isAuthorized) "authorized" else "denied"
                OnboardingAnalytics.trackPermission(data, status)
                AnalyticsTracker.trackEvent("onboarding", null,
                        mapOf("type" to data?.nativeAction.toString(),
                                "status" to status), EventType.CLICK)
                (secondary as DispatchLambda).invoke(true)
            }
            6 -> {
                // Only the first match sets primary, while primary still holds -1. Every match
                // overwrites secondary with one past its b. For example, match.b() giving a=2,b=4
                // and then a=9,b=11 leaves primary at 2 and secondary at 12.
                val match = fp as k40.f_2
                val start = primary as kotlin.jvm.internal.x_2
                if (start.a == -1) {
                    start.a = match.b().a
                }
                (secondary as kotlin.jvm.internal.x_2).a = match.b().b + 1
                // Returns an empty string on every call.
                return ""
            }
            7 -> {
                fp as x0.e0_2
                // Moves controller's observer t from the previous owner p to the new owner. When
                // the owner is unchanged, nothing is removed or added, so repeated calls never
                // register the observer twice.
                val controller: m7.r_2 = primary as m7.e0_2
                val owner = secondary as androidx.lifecycle.z_2
                val observer = controller.t
                if (owner != controller.p) {
                    val previousOwner = controller.p
                    if (previousOwner != null) {
                        // The previous owner's lifecycle is null-checked before the observer is
                        // removed from it.
                        previousOwner.lifecycle?.c(observer)
                    }
                    controller.p = owner
                    owner.lifecycle.a(observer)
                }
                return n7.p_2(0)
            }
            8 -> {
                fp as x0.e0_2
                // Returns a new d0.l1_2 built with 7 and the captured state and entries.
                val state = primary as e2_2
                val entries = secondary as n7.i_2
                return d0.l1_2(7, state, entries)
            }
            9 -> {
                // Passes the screen's step model and the permission result to the primary
                // function.
                val isAuthorized = fp as Boolean
                (primary as a0.i0_2).invoke((secondary as OnBoardingScreenDto).onboardingStepModel,
                        isAuthorized)
            }
            10 -> {
                // The change is consumed only if manager.h() holds, the text from manager.j() is
                // non-empty and manager.d?.d() is non-null. In that case holder.p receives the
                // change's c value.
                val pointerChange = fp as c2.t_2
                val holder = primary as j2_2
                val coords = pointerChange.c
                val owner = secondary as o5.e_2
                val manager = holder.b as p0.f0_2
                var consumed = true
                if (manager.h() && manager.j().a.a.length != 0 && manager.d?.d() != null) {
                    holder.p(manager.j(), coords, false, owner)
                } else {
                    consumed = false
                }
                if (consumed) {
                    pointerChange.a()
                }
            }
            11 -> {
                // Adds four items with ids l0.r_2(1..4, 0), each with a p0.i0_2 action indexed 0
                // to 3. Only the enabled flags differ.
                val menuScope = fp as z.e_2
                val manager = primary as p0.f0_2
                val editable = manager.j
                val hasSelection = r2.h0_2.b(manager.j().b)
                val menuState = secondary as z.j_2
                // The first item needs r2.h0_2.b to be false and editable to be true. The second
                // item needs only the former.
                val cutEnabled = !hasSelection && editable.value as Boolean
                z.e_2.b(menuScope, l0.r_2(1, 0), cutEnabled, p0.i0_2(menuState, manager, 0))
                z.e_2.b(menuScope, l0.r_2(2, 0), !hasSelection, p0.i0_2(menuState, manager, 1))
                val canPaste = if (editable.value as Boolean) {
                    val clipboard = manager.f
                    if (clipboard != null) {
                        (clipboard as j2.g_2).a.primaryClipDescription?.hasMimeType("text/*") ?: false
                    } else {
                        false
                    }
                } else {
                    false
                }
                z.e_2.b(menuScope, l0.r_2(3, 0), canPaste, p0.i0_2(menuState, manager, 2))
                // The fourth item is enabled when r2.h0_2.c of the selection differs from the text
                // length. For example, with 10 characters and c returning 10, it is disabled.
                val hasSelectedTexts = r2.h0_2.c(manager.j().b) != manager.j().a.a.length
                z.e_2.b(menuScope, l0.r_2(4, 0), hasSelectedTexts, p0.i0_2(menuState, manager, 3))
            }
            12 -> {
                // Works as a completion handler. Cancellation calls cancel(true) on future.b,
                // another error is passed to future.b.j, and a null cause passes the Deferred's
                // value to future.b.i. In every case d is set first, and a, b and c are cleared
                // only when that call returns true.
                val cause = fp as Throwable?
                val requestData = primary as j3.i_2
                if (cause != null) {
                    if (cause is CancellationException) {
                        requestData.d = true
                        val future = requestData.b
                        if (future != null && future.b.cancel(true)) {
                            requestData.a = null
                            requestData.b = null
                            requestData.c = null
                        }
                    } else {
                        requestData.d = true
                        val future = requestData.b
                        if (future != null && future.b.j(cause)) {
                            requestData.a = null
                            requestData.b = null
                            requestData.c = null
                        }
                    }
                } else {
                    // getCompleted throws if the Deferred has not finished, so this branch relies
                    // on running after completion.
                    val result = (secondary as Deferred<*>).getCompleted()
                    requestData.d = true
                    val future = requestData.b
                    if (future != null && future.b.i(result)) {
                        requestData.a = null
                        requestData.b = null
                        requestData.c = null
                    }
                }

            }
            13 -> {
                // Kinds 13 and 14 both call g2.q0.j with the node at 0, 0 and a trailing 4. They
                // differ only in which captured type supplies the value.
                g2.q0.j(fp as g2.q0, primary as g2.r0, 0, 0, (secondary as q1.o_2).D, 4)
            }
            14 -> {
                g2.q0.j(fp as g2.q0, primary as g2.r0, 0, 0, (secondary as q1.u0_2).O, 4)
            }
            15 -> {
                // The share actions run only when every link from model down to actions is
                // non-null; otherwise the call does nothing.
                fp as p1.c_2
                val tripMode = (primary as TripModeState).model
                tripMode?.header?.shareButton?.actions?.let { (secondary as ActionsHandler).handle(it) }
            }
            16 -> {
                // Returns true when any campaign event matches eventName under k40.s_2.R. A null
                // name or a null event list gives false.
                val campaign = fp as Campaign
                primary as j2_2
                val eventName = secondary as String?
                if (eventName != null) {
                    val events = campaign.events
                    if (events != null) {
                        return events.any { k40.s_2.R(it, eventName) }
                    }
                }
                return false
            }
            17 -> {
                // Rebuilds a q2_2 from a five-element list: two nullable Longs, the start and end
                // of a step-1 range, and a mode. A shorter list throws IndexOutOfBoundsException.
                val v = fp as List<*>
                val first = v[0] as Long?
                val second = v[1] as Long?
                val start = v[2] as Int
                val end = v[3] as Int
                val range = z10.h_2(start, end, 1)
                val mode = v[4] as Int
                return q2_2(first, second, range, mode, primary as x6, secondary as Locale)
            }
            18 -> {
                fp as x0.e0_2
                val view = primary as View
                val onDismiss = secondary as () -> Unit
                // Wraps a g3 built from onDismiss and view in e.b_2, with 9 as the second
                // argument.
                return e.b_2(g3(onDismiss, view), 9)
            }
            19 -> {
                // Calls p2.t_2.h with 6, then stores under p2.j_2.b a p2.a_2 whose action is built
                // from owner and controller.
                val receiver = fp as p2.k
                p2.t_2.h(receiver, 6)
                val action = ql.c_2(primary as j2.q1_2, secondary as p2_2)
                receiver.r(p2.j_2.b, p2.a_2(null, action))
            }
            20 -> {
                val layer = fp as q1.q0
                val offset = ((primary as y5_2).b.j as x0.x0_2).f()
                val height = p1.f_2.b(layer.D)
                // Height is a divisor, so NaN values and a zero height skip the update. For
                // example, offset 20 and height 80 pass 0.5 and 1.25 to q1.n0_2.i.
                if (!offset.isNaN() && !height.isNaN() && height != 0f) {
                    val fraction = ((secondary as x.c_2).d() as Number).toFloat()
                    layer.f(n4_2.d(layer, fraction))
                    layer.h(n4_2.e(layer, fraction))
                    layer.l(q1.n0_2.i(0.5f, (offset + height) / height))
                }
            }
            21 -> {
                // Follows the same pattern as kind 19, but sets 1.0f first and passes primary as
                // the text for p2.t_2.e.
                val receiver = fp as p2.k
                p2.r_2.n.a(receiver, 1.0f)
                p2.t_2.e(receiver, primary as String)
                val action = fm.a_2(4, secondary as () -> Unit)
                receiver.r(p2.j_2.b, p2.a_2(null, action))
            }
            22 -> {
                val contentScope = fp as i2.f0_2
                val labelSize = ((primary as j2.o_2).get() as p1.f_2).a_3
                val labelWidth = p1.f_2.d(labelSize)
                // A zero or negative label width skips the rectangle and draws the content
                // directly.
                if (labelWidth > 0.0f) {
                    val innerPadding = contentScope.Y(a5_2.a)
                    val canvasScope = contentScope.a
                    val startPadding = contentScope.Y((secondary as d0.v0_2).b(contentScope.layoutDirection)) - innerPadding
                    var right = innerPadding * 2f + (labelWidth + startPadding)
                    val directions = z4_2.`$SwitchMap$e3$k`
                    // For mapping 1, the rectangle is measured from the far edge. With width 200,
                    // inner padding 4, label 50 and start padding 10, right starts at 68: mapping
                    // 1 gives left 132 and right 190, and any other mapping gives left 10 and
                    // right 68. A negative start padding counts as 0.
                    val left = when (directions[contentScope.layoutDirection.ordinal]) {
                        1 -> p1.f_2.d(canvasScope.g()) - right
                        else -> if (startPadding < 0f) 0f else startPadding
                    }
                    if (directions[contentScope.layoutDirection.ordinal] == 1) {
                        right = p1.f_2.d(canvasScope.g()) - (if (!(startPadding < 0f)) startPadding else 0f)
                    }
                    // The rectangle is centred on zero vertically, so a height of 20 spans -10 to
                    // 10.
                    val height = p1.f_2.b(labelSize)
                    val top = -height / 2f
                    val bottom = height / 2f
                    val drawContext = canvasScope.b
                    val previousSize = drawContext.v()
                    drawContext.u().f()
                    try {
                        ((drawContext.b as rv.h_2).a as com.google.common.reflect.h0_2).u().o(left, top, right, bottom, 0)
                        contentScope.b()
                    } finally {
                        // previousSize is handed back to t9.i_2.q even if the drawing throws.
                        t9.i_2.q(drawContext, previousSize)
                    }
                } else {
                    contentScope.b()
                }
            }
            23 -> {
                val insets = fp as d0.k1_2
                val viewPortScope = primary as u0.p0_2
                val base = secondary as d0.k1_2
                // Replaces the scope's a value with d0.e0_2 of base and the incoming insets on
                // every call.
                viewPortScope.a.value = d0.e0_2(base, insets)
            }
            24 -> {
                val cacheScope = fp as n1.d_2
                // Calls the captured two-argument function with the scope and the result of h7_2's
                // a, and casts the result to n1.g_2.
                return (primary as Function2<Any?, Any?, *>).invoke(cacheScope,
                        (secondary as h7_2).a.invoke()) as n1.g_2
            }
            25 -> {
                val campaign = fp as Campaign
                // Acts only when containAction() is true and content.action is non-null.
                // Navigation also requires ServiceLocator.application to be set: campaigns that
                // require permission start an activity built from the parsed URI and the name, and
                // the others open the URI directly.
                if (campaign.containAction()) {
                    campaign.content?.action?.let { action ->
                        val activity = primary as HomeActivity
                        val message = secondary as CampaignMessage
                        if (campaign.requiredPermission()) {
                            if (ServiceLocator.application != null) {
                                val name = campaign.name
                                val uri = Uri.parse(action)
                                Injector.getInstance().component().navigator.startActivity(activity,
                                        com.bumptech.glide.d_2.p(activity, uri, name))
                            }
                        } else if (ServiceLocator.application != null) {
                            val uri = Uri.parse(action)
                            Injector.getInstance().component().navigator.openUri(activity, uri)
                        }
                        // The breadcrumb is sent whenever a monitor exists, even when navigation
                        // was skipped, and it reads message.campaign rather than the campaign
                        // argument.
                        val monitor = ServiceLocator.monitor()
                        if (monitor != null) {
                            val shown = message.campaign
                            val properties = mapOf("id" to shown.id,
                                    "name" to shown.name,
                                    "action" to shown.content?.action)
                            (monitor as DefaultMonitor).client.trackBreadcrumb("IN_APP_MESSAGE_POSITIVE_ACTION", properties)
                        }
                    }
                }
            }
            26 -> {
                val event = fp as androidx.lifecycle.o_2?

                if (event == androidx.lifecycle.o_2.ON_RESUME) {
                    val listener = primary as u0.l0_2
                    val accessibilityManager = secondary as AccessibilityManager

                    listener.a.value = accessibilityManager.isEnabled

                    accessibilityManager
                        .addAccessibilityStateChangeListener(listener)
                    val touchListener = listener.b
                    if (touchListener != null) {
                        touchListener.a.value = accessibilityManager.isTouchExplorationEnabled
                        accessibilityManager.addTouchExplorationStateChangeListener(touchListener)
                    }
                    // Registration for the services listener requires API 33 and is skipped on
                    // older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        val servicesListener = listener.c
                        if (servicesListener != null) {
                            servicesListener.a.value = u0.l0_2.c(accessibilityManager)
                            u0.i0_2.a(accessibilityManager,
                                    u0.h0_2.b(servicesListener))
                        }
                    }
                }

            }
            27 -> {
                val h = fp as s1.d_2
                val tmp0 = primary as q1.l0_2
                val tmp1 = secondary as w6_2
                // Built by kind 28. Passes h, the captured value and tmp1.a() to q1.n0_2.n.
                q1.n0_2.n(h, tmp0, tmp1.a())

            }
            28 -> {
                val arg = fp as n1.d_2
                val tmp0 = primary as q1.t0_2
                // Computes t0 once from arg.a's g() and layout direction, then returns arg.b
                // wrapping a new kind-27 instance that holds t0 and tmp1.
                val t0 = tmp0.h(arg.a.g(), arg.a.layoutDirection, arg)
                val tmp1 = secondary as w6_2
                return arg.b(i2_2(DispatchLambda(27, t0, tmp1), 18))
            }
            else -> {
                // Reached for any kind outside 0 to 28. Calls g2.q0.a with source, then passes
                // source.j0 the result of e3.h_2.c at origin 0,0, the value from secondary's c and
                // null.
                val scope = fp as g2.q0
                val source = primary as g2.r0
                val zIndex = (secondary as w.r_2).c.f()
                val origin = pr.i_2.d(0, 0)
                g2.q0.a(scope, source)
                source.j0(e3.h_2.c(origin, source.e), zIndex, null)
            }

        }
        // Reached by every branch without its own return, including kind 3 when its loop breaks or
        // the destination is not an m7.b0_2.
        return Unit
    }
}
