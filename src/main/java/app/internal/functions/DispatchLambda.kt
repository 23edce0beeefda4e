/*
 * Packs many small zero-argument callbacks into one class: each instance holds a case number and
 * two captured objects, and invoke runs the body for that case on those objects. The cases cover
 * type and member resolution helpers, layout, placement and accessibility callbacks, text and link
 * handling, and forwarding of app actions to callbacks. Nothing checks the pairing of case number
 * and objects when an instance is built, so a mismatch shows up only when invoke runs. Any
 * switchId outside 0 to 28 reaches the last branch, which treats the receiver as an
 * ActionsCallback and the capture as a component.
 */
package app.internal.functions

import app.coroutines.s1_2

import app.util.a0_2
import app.util.h0_2
import app.util.z_2

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.g0_2
import androidx.lifecycle.c1_2

import campaignhost.CampaignHost
import campaigns.CampaignEvent

import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity
import com.ixnerex.whitelabel.tripmode.v5.flightStatus.TripModeItemShareModel
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.google.android.gms.internal.measurement.u3_2

import d20.d0_2
import d20.f0_2
import d20.k1_2
import d20.l1_2
import d20.m1_2
import d20.p1_2
import d20.w1_2

import g2.q0
import g2.r0

import homeactions.ActionsCallback

import compose.modifier.b1_2
import compose.modifier.j0_2
import compose.modifier.l0_2
import compose.modifier.o0_2
import compose.modifier.o1_2
import compose.modifier.v0_2

import itemevents.PayloadEvent

import app.dispatch2.m2_2
import app.dispatch2.o2_2

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.home.ui2.v1_2
import app.home.ui2.w0_2

import tripshare.ShareActionsHandler

import x0.b0_2
import x0.u0_2

import z30.n0_2
import z30.y0_2

/** Function object whose body is selected by [switchId] from the captured [receiver] and [capture]. */
class DispatchLambda(val switchId: Int,
                     val receiver: Any?, val capture: Any?) : kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {

    /**
     * Each branch casts receiver and capture to the types its case expects and returns that case's
     * result, or Unit when the case only has side effects; a wrong pairing fails here with
     * ClassCastException.
     */
    override fun invoke(): Any? {
        when (this.switchId) {
            // Maps every element of the constructor's lazily computed list through v0 with the
            // captured state; a null lazy value gives an empty list.
            0 -> {
                val constructor = this.receiver as CapturedType
                val value = (constructor.lazyType as Lazy<*>).value as List<*>?
                val types: Iterable<*> = value ?: emptyList<Any?>()
                val state = this.capture as g_2
                return types.map { (it as y0_2).v0(state) }
            }
            1 -> {
                // Resolves exactly one member of the container whose computed JVM signature equals
                // the stored one, with the captured name choosing the candidate set.
                val function = this.receiver as f0_2
                val container: d0_2 = function.e
                val name = this.capture as String
                val signature: String = function.f
                // The JVM constructor name "<init>" draws candidates from p(); any other name is
                // looked up through q with a name built from the string.
                val members = (if (name == "<init>") f10.p_2.H0(container.p() as Iterable<*>) as Collection<*>
                        else container.q(i30.f_2.e(name))) as Iterable<*>
                val matching = ArrayList<Any?>()
                for (member in members) {
                    if (w1_2.c(member as j20.t_2).g() == signature) {
                        matching.add(member)
                    }
                }
                // Zero matches and several matches both fail, so callers never get an arbitrary
                // pick. For example, two candidates with the same signature give a size of 2 and
                // throw p1_2.
                if (matching.size != 1) {
                    val joined = f10.p_2.l0(members, "\n", null, null, d20.b_2.f, 30)
                    // The message lists every candidate on its own line after a newline, or ends
                    // with " no members found" when the joined text is empty.
                    val message = u3_2.n("Function '", name, "' (JVM signature: ", signature, ") not resolved in ").append(container)
                            .append(':').append(if (joined.length == 0) " no members found" else "\n" + joined).toString()
                    throw p1_2(message)
                }
                return f10.p_2.y0(matching) as j20.t_2
            }
            2 -> {
                // Turns each argument of the wrapped type into a z_2 entry tagged with its
                // variance, keeping the argument order.
                val type = this.receiver as m1_2
                val arguments = type.a.O()
                val result: Any
                // No arguments returns an empty list before the lazy parameter value is created.
                if (arguments.isEmpty()) {
                    result = emptyList<Any?>()
                } else {
                    // One lazy value is shared by every per-argument supplier built in this call,
                    // so it is not recreated for each index.
                    val parameters = lazy(LazyThreadSafetyMode.PUBLICATION, l1_2(type, 0))
                    val computeJavaType = this.capture as (() -> Any?)?
                    result = arguments.mapIndexed { index, argument ->
                        val projection = argument as n0_2
                        // When c() is true, the shared z_2.c entry stands for the argument and no
                        // type is built for it.
                        if (projection.c()) {
                            z_2.c
                        } else {
                            val argumentType: z30.v_2 = projection.b()
                            // A per-index supplier is attached only when the captured function is
                            // non-null; otherwise the argument type gets no supplier.
                            val reflectType = m1_2(argumentType,
                                    if (computeJavaType != null) k1_2(type, index, 0, parameters) else null)
                            // Any variance code other than 0, 1 or 2 throws g0_2, which aborts the
                            // mapping of all arguments.
                            when (x.g_2.e(projection.a())) {
                                0 -> z_2(a0_2.INVARIANT, reflectType)
                                1 -> z_2(a0_2.IN, reflectType)
                                2 -> z_2(a0_2.OUT, reflectType)
                                else -> throw g0_2(0)
                            }
                        }
                    }
                }
                return result
            }
            3 -> {
                // Renders the annotation as '@', the class's canonical name, and then the map
                // entries inside parentheses, separated by ", ", with each entry formatted by
                // e20.c_2.a.
                val annotationClass = this.receiver as Class<*>
                val values = this.capture as Map<*, *>
                val builder = StringBuilder()
                builder.append('@')
                // canonicalName is null for local and anonymous classes, and StringBuilder then
                // appends the text "null".
                builder.append(annotationClass.canonicalName)
                f10.p_2.k0(values.entries, builder, ", ", "(", ")", e20.c_2.a, 48)
                return builder.toString()
            }
            4 -> {
                // Does nothing when the host has no view model; otherwise it launches the block
                // built from the view model and the event's campaign in the scope returned by
                // c1_2.j.
                val viewModel = (this.receiver as CampaignHost).viewModel
                if (viewModel != null) {
                    val campaign = (this.capture as CampaignEvent).campaign
                    c1_2.j(viewModel).launch(
                            block = androidx.lifecycle.t_2(viewModel, campaign, null, 11) as suspend CoroutineScope.() -> Unit)
                }
                return Unit
            }
            // Clears the captured flag before finish, so the flag is already false when the
            // activity starts finishing.
            5 -> {
                (this.capture as u0_2<Any?>).value = false
                (this.receiver as FlightStatusActivity).finish()
                return Unit
            }
            6 -> {
                // Builds f0.h_2 from the owner, the current value and a mapping that c2.z_2
                // derives from the owner's range and that value; case 9 follows the same steps for
                // the h0 types.
                val value = (this.receiver as b0_2<*>).value as f0.g_2
                val owner = this.capture as f0.v_2
                val range = owner.b.f.value as z10.h_2
                val mapping = c2.z_2(range, value)
                return f0.h_2(owner, value, mapping)
            }
            // Passes only the event's payload to the captured callback, not the event itself.
            7 -> {
                (this.receiver as (Any?) -> Any?).invoke((this.capture as PayloadEvent).payload)
                return Unit
            }
            8 -> {
                // A null action list skips the handler completely.
                val actions: List<Action>? = (this.receiver as TripModeItemShareModel).actions
                if (actions != null) {
                    (this.capture as ShareActionsHandler).handle(actions)
                }
                return Unit
            }
            9 -> {
                val value = (this.receiver as b0_2<*>).value as h0.q_2
                val owner = this.capture as h0.a0_2
                val range = (owner.c.w as g0.f0_2).value as z10.h_2
                val mapping = c2.z_2(range, value)
                return h0.r_2(owner, value, mapping)
            }
            10 -> {
                // A non-null receiver is returned as is. Otherwise bounds come from the
                // coordinator only when its P0().C flag is set, and null is returned when it is
                // not.
                var bounds = this.receiver as p1.d_2?
                if (bounds == null) {
                    val coordinator = this.capture as b1_2
                    bounds = if (coordinator.P0().C) h0_2.c(0L, d8.j_2.k0(coordinator.c)) else null
                }
                return bounds
            }
            11 -> {
                // Follows the e chain and, for every node flagged with bit 8, walks its delegates,
                // merging configuration from each o1_2 node into the captured reference.
                val nodes: v0_2 = (this.receiver as i2.d0_2).M
                val config = this.capture as Ref.ObjectRef<p2.k>
                // Bit 8 in nodes.f.d is checked first; when it is clear, no node in the chain is
                // visited.
                if (((nodes.f as j1.q_2).d and 8) != 0) {
                    var node: j1.q_2? = nodes.e as i2.p1_2
                    while (node != null) {
                        if ((node.c and 8) != 0) {
                            // current is the node being processed, and stack holds the flagged
                            // siblings still waiting to be visited.
                            var current: j1.q_2? = node
                            var stack: z0.d_2<j1.q_2>? = null
                            while (current != null) {
                                if (current is o1_2) {
                                    if (current.I()) {
                                        // When I() is true, a fresh p2.k with c set replaces the
                                        // shared reference. This node and later ones then write
                                        // into the new object, while the old object keeps the
                                        // earlier merges.
                                        val merged = p2.k()
                                        config.element = merged
                                        merged.c = true
                                    }
                                    if (current.s0()) {
                                        config.element.b = true
                                    }
                                    current.h0(config.element)
                                } else if ((current.c and 8) != 0 && current is i2.m_2) {
                                    // Walks the children through f. For children A (flagged), B
                                    // (not flagged) and C (flagged), A becomes current at count 1;
                                    // at count 2, A and C are pushed and current is cleared,
                                    // leaving both on the stack.
                                    var child: j1.q_2? = current.E
                                    var count = 0
                                    while (child != null) {
                                        if ((child.c and 8) != 0) {
                                            if (++count == 1) {
                                                current = child
                                            } else {
                                                if (stack == null) {
                                                    // The stack is created with 16 slots only when a
                                                    // second flagged child appears.
                                                    stack = z0.d_2(arrayOfNulls<j1.q_2>(16))
                                                }
                                                if (current != null) {
                                                    stack.b(current)
                                                    current = null
                                                }
                                                stack.b(child)
                                            }
                                        }
                                        child = child.f
                                    }
                                    // a single matching child is visited next without using the stack
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // After an o1_2 node, or when a node had zero or several flagged
                                // children, the next node comes from the stack through i2.f_2.f.
                                current = i2.f_2.f(stack)
                            }
                        }
                        node = node.e
                    }
                }
                return Unit
            }
            12 -> {
                val measurePass = this.receiver as l0_2
                // Placement uses the lookahead's y scope when a lookahead exists, otherwise the
                // owner's placementScope.
                val lookahead: o0_2? = measurePass.a().D
                val scope: q0 = lookahead?.y ?: (i2.g0_2.a(measurePass.a) as j2.u_2).placementScope
                val placeable = this.capture as j0_2
                val layerBlock = placeable.Q
                // Both branches call q0.a with the scope before j0 and place at the offset from
                // e3.h_2.c; passing null in this branch is the same as passing layerBlock.
                if (layerBlock == null) {
                    val coordinator: r0 = measurePass.a()
                    val position = placeable.R
                    val zIndex = placeable.S
                    q0.a(scope, coordinator)
                    coordinator.j0(e3.h_2.c(position, coordinator.e), zIndex, null)
                } else {
                    val coordinator: r0 = measurePass.a()
                    val position = placeable.R
                    val zIndex = placeable.S
                    q0.a(scope, coordinator)
                    coordinator.j0(e3.h_2.c(position, coordinator.e), zIndex, layerBlock)
                }
                return Unit
            }
            13 -> {
                // The callback runs only when h() returns one, and it receives the layout node
                // wrapped in i2.n0_2.
                val callback = (this.receiver as i2.l1_2).a.h()
                if (callback != null) {
                    val layoutNode = this.capture as o0_2
                    callback.invoke(i2.n0_2(layoutNode))
                }
                return Unit
            }
            14 -> {
                // Builds a class descriptor named i20.g_2.g, inside the container that builtIns.b
                // computes from the module and with supertypes taken from the module, then
                // initializes it through O before returning it.
                val builtIns = this.receiver as i20.g_2
                val computeContainer = builtIns.b
                val module: m20.b0_2 = builtIns.a_3
                val container = computeContainer.invoke(module) as j20.j_2
                val name: i30.f_2 = i20.g_2.g
                val supertypes = f5.c_2.w(module.e.e()) as Collection<*>
                val storageManager = this.capture as y30.l_2
                val descriptor = m20.l_2(container, name, 4, 2, supertypes, storageManager)
                descriptor.O(i20.a_2(storageManager, descriptor), f10.z_2.a, null)
                return descriptor
            }
            15 -> {
                val builtIns: g20.h_2 = this.receiver as i20.i_2
                val module: m20.b0_2 = builtIns.k()
                val storageManager = this.capture as y30.l_2
                // Creates the i20.o_2 object for the module, passing a callback built on the
                // built-ins.
                val settings = s1_2(builtIns, 27)
                return i20.o_2(module, storageManager, settings)
            }
            16 -> {
                // Looks up class i20.g_2.h in the module through a cd.a_2 built on the storage
                // manager, and returns its m().
                val customizer = this.receiver as i20.o_2
                val module = customizer.g().a
                val classId: i30.b_2 = i20.g_2.h
                val storageManager = this.capture as y30.l_2
                val ownerModule = customizer.g().a
                return j20.v_2.f(module, classId, cd.a_2(storageManager, ownerModule)).m()
            }
            17 -> {
                val scope = this.receiver as w20.j_2
                val classDescriptor = this.capture as j20.e_2
                val context: eh.b_2 = scope.z
                val components = context.b as v20.a_2
                // The components are rebuilt into a new v20.a_2 from the current fields, so the
                // child scope's context holds its own bundle rather than the parent's instance.
                val copied = v20.a_2(components.a, components.b, components.c, components.d, components.e, components.f,
                        components.h, components.i, components.j, components.k, components.l, components.m, components.n,
                        components.o, components.p, components.q, components.r, components.s, components.t, components.u,
                        components.v, components.w)
                val newContext = eh.b_2(copied, context.c as v20.e_2, context.d as Lazy<Nothing>)
                val containingDeclaration: j20.j_2 = scope.j_3()
                // The new scope keeps the parent's containing declaration and x, and is bound to
                // the captured class descriptor.
                return w20.j_2(newContext, containingDeclaration, scope.x, classDescriptor)
            }
            18 -> return j2.u_2.b(this.receiver as j2.u_2, this.capture as KeyEvent)
            19 -> {
                // Detaches the holder view and drops it from both lookup maps that
                // androidViewsHandler keeps.
                val view = this.receiver as j2.u_2
                val group: ViewGroup = view.androidViewsHandler
                val holder = this.capture as h3.o_2
                // removeViewInLayout removes the child without requesting a new layout pass.
                group.removeViewInLayout(holder)
                val layoutNodeToHolder = view.androidViewsHandler.layoutNodeToHolder
                // The layout node key comes from removing the holder, so this removal must come
                // before the other map's. A holder missing from the map passes null to the second
                // remove.
                val layoutNode = view.androidViewsHandler.holderToLayoutNode.remove(holder)
                layoutNodeToHolder.remove(layoutNode)
                // Resets the detached holder.
                holder.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                return Unit
            }
            20 -> {
                val owner = this.capture as j2.g0_2
                val scrollScope = this.receiver as m2_2
                val horizontal: p2.i_2? = scrollScope.e
                val vertical: p2.i_2? = scrollScope.f
                val oldX: Float? = scrollScope.c
                val oldY: Float? = scrollScope.d
                // Each delta is the axis's current value minus the value stored on the previous
                // call; a missing axis or no stored value counts as 0. For example, a stored 100
                // and a current 130 give a deltaX of 30.
                val deltaX = if (horizontal != null && oldX != null)
                    ((horizontal.a as () -> Any?).invoke() as Number).toFloat() - oldX else 0.0f
                val deltaY = if (vertical != null && oldY != null)
                    ((vertical.a as () -> Any?).invoke() as Number).toFloat() - oldY else 0.0f
                // Only a non-zero delta updates the focused node's screen bounds, invalidates the
                // view and records axis info for the scrolled node.
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    val virtualId = owner.F(scrollScope.a)
                    val focused = owner.u().f(owner.n) as o2_2?
                    if (focused != null) {
                        try {
                            // An IllegalStateException while setting bounds is ignored, so the
                            // invalidation and recording below still run.
                            val info: e4.h_2? = owner.o
                            if (info != null) {
                                val rect: Rect = owner.l(focused)
                                info.a.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    owner.d.invalidate()
                    val scrolled = owner.u().f(virtualId) as o2_2?
                    if (scrolled != null) {
                        val semanticsNode: p2.o_2? = scrolled.a
                        if (semanticsNode != null) {
                            val layoutNode: i2.d0_2? = semanticsNode.c
                            if (layoutNode != null) {
                                // Axis info is recorded for virtualId only when the scrolled node
                                // still has a semantics node with a layout node.
                                if (horizontal != null) {
                                    owner.q.h(virtualId, horizontal)
                                }
                                if (vertical != null) {
                                    owner.r.h(virtualId, vertical)
                                }
                                owner.A(layoutNode)
                            }
                        }
                    }
                }
                // The current values are stored on every call, even when both deltas are zero, so
                // the first call only sets the baseline and the next call measures from it.
                if (horizontal != null) {
                    scrollScope.c = (horizontal.a as () -> Any?).invoke() as Float?
                }
                if (vertical != null) {
                    scrollScope.d = (vertical.a as () -> Any?).invoke() as Float?
                }
                return Unit
            }
            // Passes the component's actions to the captured callback.
            21 -> {
                (this.receiver as (Any?) -> Any?).invoke((this.capture as DespegarComponent).actions)
                return Unit
            }
            22 -> {
                val newValue = this.receiver as x2.z_2
                val selection = newValue.b
                val state = this.capture as u0_2<Any?>
                // The state is written only when the selection, compared through r2.h0_2.a, or the
                // c field differs; an equal value leaves the state untouched.
                if (!r2.h0_2.a(selection, (state.value as x2.z_2).b)
                        || newValue.c != (state.value as x2.z_2).c) {
                    state.value = newValue
                }
                return Unit
            }
            23 -> {
                // Returns the link's styled text, rebuilding it when style updates exist, and
                // falls back to the captured text.
                val linkScope = this.receiver as v1_2?
                var text: r2.f_2?
                if (linkScope != null) {
                    val styleUpdates: h1.s_2 = linkScope.d
                    // With no style updates, the cached c is reused. Otherwise each update is
                    // applied in list order to a scope over a builder seeded with linkScope.a.
                    if (styleUpdates.isEmpty()) {
                        text = linkScope.c
                    } else {
                        val builder = r2.c_2()
                        builder.b(linkScope.a)
                        val scope = l0.c1_2(builder)
                        val size = styleUpdates.size
                        for (i in 0 until size) {
                            (styleUpdates[i] as (Any?) -> Any?).invoke(scope)
                        }
                        text = builder.e()
                    }
                    // The result is cached back into linkScope.c. A null result, or a null
                    // linkScope, falls through to the captured text.
                    linkScope.c = text
                    if (text != null) {
                        return text
                    }
                }
                text = this.capture as r2.f_2?
                return text
            }
            24 -> {
                // Passes the IME action, wrapped in x2.l_2, to the receiver's handler and always
                // returns true.
                val onImeAction: l0.a0_2 = (this.receiver as w0_2).u
                val imeAction = (this.capture as x2.m_2).e
                onImeAction.invoke(x2.l_2(imeAction))
                return true
            }
            25 -> {
                val annotation = (this.receiver as r2.d_2<*>).a as r2.l_2
                val uriHandler = this.capture as j2.c1_2
                // Only r2.k annotations open a link; other kinds do nothing, and an
                // IllegalArgumentException from the handler is swallowed.
                if (annotation is r2.k) {
                    try {
                        uriHandler.a(annotation.a)
                    } catch (e: IllegalArgumentException) {
                    }
                }
                return Unit
            }
            26 -> {
                (this.receiver as ActionsCallback).invoke(this.capture as List<Action>)
                return Unit
            }
            27 -> {
                (this.receiver as ActionsCallback).invoke((this.capture as HomeDto).cart.actions)
                return Unit
            }
            28 -> {
                // A null button still calls the callback, passing null actions.
                val button = this.capture as EvaButtonView?
                (this.receiver as ActionsCallback).invoke(button?.actions)
                return Unit
            }
            else -> {
                (this.receiver as ActionsCallback).invoke((this.capture as DespegarComponent).actions)
                return Unit
            }
        }
    }

    /**
     * Binds case 21, with the callback as the receiver and the component as the capture.
     */
    constructor(onActions: Function1<*, *>, component: DespegarComponent) : this(21, onActions, component)

    /**
     * Binds case 25, with range as the receiver and uriHandler as the capture; linkScope is not
     * stored.
     */
    constructor(linkScope: v1_2, range: r2.d_2<*>, uriHandler: j2.c1_2) : this(25, range, uriHandler)
}
