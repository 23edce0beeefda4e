/*
 * Packs many unrelated zero-argument callbacks into one class: three captured values plus a kind
 * number select the branch that invoke runs. The secondary constructors fix kind 11 for onboarding
 * native actions, kind 5 for bring-into-view rectangles and kind 10 for throttled launches; other
 * kinds come from the primary constructor. Each branch casts firstArg, secondArg and thirdArg to
 * the types it needs, so pairing a kind with the wrong arguments fails with ClassCastException
 * only when invoke runs. Most branches return Unit; others return a computed value, null or true.
 */
package app.coroutines

import actions.ActionDispatcher
import analytics.events.EventType
import android.view.View
import android.view.ViewGroup
import app.enums.ModeConstants
import app.home.ui.HomeFactory
import app.home.ui.HomeItem
import app.home.ui.HomeState
import app.home.ui.ListItemProvider
import app.home.ui2.DispatchLambda
import app.onboarding.analytics.OnboardingAnalytics
import app.tasks.RangeHolder
import collection.VectorList
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import compose.modifier.LayoutNode
import compose.modifier.LayoutRoot
import compose.modifier.LayoutState
import compose.modifier.MeasureScope
import compose.modifier.NodeCoordinator
import compose.modifier.TooltipStrategy
import compose.relocation.BringIntoViewNode
import context.RequestContext
import decoding.DecoderBase
import decoding.StreamDecoder
import descriptors.ClassDescriptor
import descriptors.TypeAliasDescriptor
import geometry.ResolverParams
import graphics.PlacementScope
import app.storage.DispatchingLambda
import home2.HomeListCallback
import installreferrer.ReferrerClient
import installreferrer.ReferrerResult
import java.io.ByteArrayInputStream
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import layer.Constraints
import members.ScopeMember
import modifiers.LayoutOwner
import platform.AttachListener
import platform.AttachStateListener
import platform.ComposeHostView
import reflection.JavaClassResolver
import reflection.KClassHolder
import reflection.TypeRef
import reflection.UnsupportedTypeException
import registry.Registry
import requests.ScopeRequest
import scopes.LazyScope
import scopes.LazyScopeTask
import services.ServiceLocator
import sheet.SheetState
import sheet.SheetValue
import sheet.StateSyncCompletion
import sheet.StateSyncLambda
import state.StateFlowHolder
import state.StateValueHolder
import state.ThrottleGate
import storage.CoroutineDispatcherImpl
import tracking.BadgeStore
import types.KotlinType
import views.listenersOf

/**
 * kind is fixed at construction and picks the branch for every invoke; arguments are stored
 * untyped and cast only inside that branch, so one instance can be invoked repeatedly.
 */
class MultiActionLambda(val firstArg: Any?, val secondArg: Any?, val thirdArg: Any?, val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Onboarding step, dispatcher and next-step callback, in that order, feed kind 11.
     */
    constructor(model: OnboardingStepModel, dispatcher: ActionDispatcher, dispatchLambda: DispatchLambda) : this(model, dispatcher, dispatchLambda, 11)
    /**
     * Node, coordinator and rect provider feed kind 5.
     */
    constructor(fragmentNode: BringIntoViewNode, coordinator: NodeCoordinator, action: Function0<*>) : this(fragmentNode, coordinator, action, 5)
    /**
     * Scope, throttle gate and action feed kind 10.
     */
    constructor(scope: CoroutineScope, throttle: ThrottleGate, action: Function0<*>) : this(scope, throttle, action, 10)


    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val coord = firstArg as ScrollCoordinator
                var piece: ResolverParams?
                val cont = coord.queue
                // Walks the request vector from its end: each entry whose bounds match
                // coord.anchor is removed and its continuation resumed, and the loop stops at the
                // first entry whose bounds don't match, so entries below it stay queued even if
                // they would match.
                while (true) {
                    val pending = cont.requests
                    if (!pending.isNotEmpty()) break
                    if (pending.isEmpty()) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    val last = pending.content[pending.size - 1] as PendingEntry
                    piece = last.currentBounds.invoke() as ResolverParams?
                    // a request whose bounds are gone is resumed as well
                    if (piece != null && !coord.matches(piece, coord.anchor)) {
                        break
                    }
                    val entry = pending.removeAt(pending.size - 1) as PendingEntry
                    entry.continuation.resume(Unit)
                }
                // hasPending is cleared only when peek returns bounds that match the anchor; a
                // null from peek leaves it set.
                if (coord.hasPending) {
                    piece = coord.peek()
                    if (piece != null && coord.matches(piece, coord.anchor)) {
                        coord.hasPending = false
                    }
                }
                (secondArg as ZeroAnimator).value =
                    ScrollCoordinator.computeOffset(coord, thirdArg as DragEvent)
                return Unit
            }
            1 -> {
                (firstArg as androidx.fragment.app.n_2).f.c(secondArg as ViewGroup, thirdArg)
                return Unit
            }
            2 -> {
                // Resolves the Java generic supertype that corresponds to a Kotlin supertype of
                // superOfInterest.
                val target = secondArg as TypeRef
                val superOfInterest = thirdArg as KClassHolder
                val c = (firstArg as KotlinType).typeConstructor().descriptor()
                // Only a ClassDescriptor is accepted here; any other descriptor throws.
                if (c !is ClassDescriptor) {
                    throw UnsupportedTypeException("Supertype not a class: $c")
                }
                // A class descriptor with no Java class mapping also throws.
                val rawType = JavaClassResolver.toJavaClass(c)
                    ?: throw UnsupportedTypeException("Unsupported superclass of $target: $c")
                val jClass = superOfInterest.jClass
                val superclass = jClass.superclass
                if (superclass == rawType) {
                    return jClass.genericSuperclass
                } else {
                    val interfaces = jClass.interfaces
                    // Java reflection lists interfaces and genericInterfaces in the same
                    // declaration order, so the index found here picks the matching generic type;
                    // for example a match at index 1 returns genericInterfaces[1].
                    val foundIdx = interfaces.indexOf(rawType)
                    if (foundIdx < 0) {
                        throw UnsupportedTypeException(
                            "No superclass of $target in Java reflection for $c"
                        )
                    }
                    return jClass.genericInterfaces[foundIdx]
                }
            }
            3 -> {
                val cObj = (firstArg as StateValueHolder).value as HomeItem
                val map = secondArg as HomeState
                // Pairs the nearest range state with the current item so the provider sees both.
                val aObj = RangeHolder(map.scrollPosition.nearestRangeState.value as z10.h_2, cObj)
                return ListItemProvider(map, cObj, thirdArg as HomeFactory, aObj)
            }
            4 -> {
                val z = (firstArg as StateFlowHolder<*>).value as t10.p_2
                val j = (secondArg as StateFlowHolder<*>).value as Function1<*, *>
                // thirdArg is invoked on every call; toInt truncates, so a Double of 2.7 becomes
                // 2.
                val i = (thirdArg as Function0<*>).invoke() as Number

                return ReferrerResult(z, j, i.toInt())
            }
            5 -> {
                val selfNode = firstArg as BringIntoViewNode
                val bringArgs = secondArg as NodeCoordinator
                val localRectProvider = thirdArg as Function0<*>

                // No matching request ends the branch with null instead of a rectangle.
                val req = BringIntoViewNode.findRequest(selfNode, bringArgs, localRectProvider) ?: return null

                val scroller = selfNode.scroller
                // An anchor of 0L means the scroller has not been placed yet, and the offset below
                // would be meaningless.
                if (scroller.anchor == 0L) throw IllegalStateException(
                    "Expected BringIntoViewRequester to not be used before parents are placed."
                )

                // flipping both sign bits negates the two packed coordinates of the offset
                val offs = scroller.offsetOf(req, scroller.anchor) xor -0x7fffffff80000000L

                // The request rectangle is moved by the negated offset.
                return req.translate(offs)
            }
            6 -> {
                val layoutNode = firstArg as LayoutNode
                val ui = thirdArg as LayoutState
                val placeScope = secondArg as LayoutRoot

                val mgr = layoutNode.measureState
                // The phase is reset before children are placed again.
                mgr.phase = 0
                val list = mgr.root.children()
                val k = list.size
                if (k > 0) {
                    val items = list.content
                    // Each child's current depth is saved and pendingDepth is set to
                    // Int.MAX_VALUE, so a child that placement does not touch keeps that marker;
                    // children in placement state 2 move to 3. Every child must have a non-null
                    // node or !! throws.
                    for (j in 0 until k) {
                        val childNode = items[j].measureState.node!!

                        childNode.previousDepth = childNode.pendingDepth
                        childNode.pendingDepth = Int.MAX_VALUE

                        if (childNode.placementState == 2) childNode.placementState = 3
                    }
                }

                val sel = mgr.root

                val childList = sel.children()
                val tot = childList.size
                if (tot > 0) {
                    val arr = childList.content
                    // Dirty flags are cleared before placement so that only placement itself can
                    // set them again.
                    for (q in 0 until tot) {
                        val item = arr[q].measureState.node!!
                        val e = item.measurePending
                        e.dirty = false
                    }
                }

                val holder = layoutNode.outerLookahead()
                val inner = holder.lookahead

                // While a lookahead exists, its pending flag is copied onto every coordinator's
                // lookahead state for the duration of placeChildren and reset to false afterwards.
                if (inner != null) {
                    val isUsing = inner.pending
                    val kids = ui.root.nodes() as VectorList
                    val count = kids.vector.size
                    for (idx in 0 until count) {
                        val coord = kids[idx].outer.coordinator as NodeCoordinator
                        val ls = coord.lookaheadState()
                        if (ls != null) ls.pending = isUsing
                    }
                }

                placeScope.measureResult().placeChildren()

                if (layoutNode.outerLookahead().lookahead != null) {
                    val allNodes = ui.root.nodes() as VectorList
                    val cnt = allNodes.vector.size
                    for (kk in 0 until cnt) {
                        val coord2 = allNodes[kk].outer.coordinator as NodeCoordinator
                        val st = coord2.lookaheadState()
                        if (st != null) st.pending = false
                    }
                }

                val currentList = sel.children()
                val maxC = currentList.size
                if (maxC > 0) {
                    val arr = currentList.content
                    // A depth that changed and is still Int.MAX_VALUE was not set again during
                    // placement, so it is reset; for example previousDepth 2 with pendingDepth
                    // still MAX resets, while MAX to MAX does nothing.
                    for (qF in 0 until maxC) {
                        val n = arr[qF].measureState.node!!
                        val oldV = n.previousDepth
                        val newV = n.pendingDepth
                        if (oldV != newV && newV == Int.MAX_VALUE) n.resetDepth()
                    }
                }

                val remap = sel.children()
                val up = remap.size
                if (up > 0) {
                    val arr = remap.content
                    // committed records the dirty flag that placement left, after the reset above.
                    for (tt in 0 until up) {
                        val it = arr[tt].measureState.node!!
                        val measured = it.measurePending
                        measured.committed = measured.dirty
                    }
                }
                return Unit
            }
            7 -> {
                val coordZ = firstArg as NodeCoordinator
                val scope2 = secondArg as PlacementScope
                val posPos = thirdArg as Constraints
                // Draws the coordinator with the given placement scope and constraints.
                coordZ.performDraw(scope2, posPos)
                return Unit
            }
            8 -> {
                val viewZ: View = firstArg as ComposeHostView
                // Both registrations are removed: the view's attach-state listener and the owner
                // listener kept in listenersOf for the view.
                viewZ.removeOnAttachStateChangeListener(secondArg as AttachStateListener)
                val ownerListener = thirdArg as AttachListener

                listenersOf(viewZ).listeners.remove(ownerListener)
                return Unit
            }
            9 -> {
                val alive = thirdArg as StateFlowHolder<Boolean>
                // The alive flag is turned off before logging and forwarding the component's
                // actions.
                alive.value = false
                BadgeStore.logger.logEvent("ShifuMore", "SHIFU_MORE")

                val adapter = firstArg as HomeListCallback
                val state = secondArg as DespegarComponent
                adapter.invoke(state.actions)
                return Unit
            }
            10 -> {
                val job = secondArg as ThrottleGate
                val now = System.currentTimeMillis()
                // Calls within 1200 ms of the last accepted one are dropped without moving
                // lastTime; with lastTime 10_000, a call at 11_000 is ignored, while one at 11_300
                // launches and sets lastTime to 11_300.
                if (now - job.lastTime < 1_200L) return Unit
                job.lastTime = now
                val scope3 = firstArg as CoroutineScope

                val lambda = thirdArg as Function0<*>
                // The action runs inside a newly launched coroutine, not on the calling thread.
                scope3.launch(block = androidx.room.c_2(lambda, null))
                return Unit
            }
            11 -> {
                val nextStep = thirdArg as DispatchLambda
                val logger = OnboardingAnalytics
                val target = firstArg as OnboardingStepModel
                // A null nativeAction skips dispatch, logs an error and advances the step.
                val nativeAction = target.nativeAction

                if (nativeAction != null) {
                    val disp = secondArg as ActionDispatcher
                    // The first mode in ModeConstants.modes whose test passes wins: value 0
                    // matches "login" and every other value matches "location" or "notification",
                    // all ignoring case, so the order of modes decides between them.
                    val mode = ModeConstants.modes.firstOrNull { mode ->
                        when (mode.value) {

                                0 -> {
                                    nativeAction.equals(
                                        other = "login",
                                        ignoreCase = true
                                    )
                                }
                            else -> {
                                nativeAction.equals(
                                    other = "location",
                                    ignoreCase = true
                                ) || nativeAction.equals(
                                    other = "notification",
                                    ignoreCase = true
                                )               }
                            }
                    }

                    // Mode value 0 yields a "login" action; any other matched mode yields a
                    // "permission" action carrying the raw nativeAction text.
                    val action: Action? = if (mode != null) {
                        when (mode.value) {
                            0 -> {
                                Action("login", nativeAction)
                            }
                            else -> {
                                Action("permission", nativeAction)
                            }
                        }

                    } else {
                        null
                    }
                    // When an action is dispatched, nextStep is not called here; only the
                    // unsupported and null paths advance with nextStep(true).
                    if (action != null) {
                        logger.trackEvent(
                            event = EventType.SHOW, eventAttributes = mapOf(
                                Pair("step_id", target.id.toString()),
                                Pair("native_action", target.nativeAction.toString())
                            )
                        )

                        logger.sendEvent(
                            eventAttributes = mapOf(
                                Pair("step_id", target.id.toString()),
                                Pair("native_action", target.nativeAction.toString()),
                                Pair("message", "NativeAction will be executed"),
                                Pair("type", target.type.toString()),
                                Pair("skip_button_enable",target.skipButtonEnable.toString())
                                                    )
                        )
                        disp.dispatch(action)

                    } else {
                        // An unmatched value, such as "payment", is logged as a failed step and
                        // the flow moves on.
                        logger.trackNextStep(onboardingStepModel = target, success = false)
                        logger.logError(
                            cause = Exception("NativeAction is no supported"),
                            message = "NativeAction is no supported", eventAttributes = mapOf(
                                Pair("step_id", target.id),
                                Pair("native_action",target.nativeAction)
                            )
                        )
                        nextStep(true)
                    }


                } else {
                    logger.trackNextStep(onboardingStepModel = target, success = false)
                    logger.logError(
                        cause = Exception("NativeAction is null"),
                        message = "NativeAction no support", eventAttributes = mapOf(
                            Pair("step_id", target.id)
                        )
                    )
                    nextStep(true)
                }
                return Unit
            }
            12 -> {
                val target = firstArg as TooltipStrategy
                val realm = this.secondArg

                try {
                    // Any Exception from prepare, locating the view or show is logged and
                    // swallowed, so a tooltip failure never propagates to the caller.
                    TooltipStrategy.prepare(target)

                    val coordinates = android.graphics.Rect()
                    (realm as android.view.View).getGlobalVisibleRect(coordinates)

                    TooltipStrategy.show(target, coordinates, this.thirdArg as g8.a_2)

                } catch (fault: Exception) {

                    LogInstrumentation.w("StrategyExplanator", "Failed to show tooltip: ${fault.message}")
                    target.log("Failed to show tooltip: ${fault.message}")
                }
                return Unit
            }
            13 -> {
                val entry1 = firstArg as SheetState
                // Hiding proceeds only if the sheet's config accepts the Hidden value.
                val allowed = entry1.config.onStateChange(
                    SheetValue.Hidden
                )
                if (allowed) {
                    val scope4 = secondArg as CoroutineScope

                    val vararg = scope4.launch(
                        block = StateSyncLambda(entry1, null, 3)
                    )

                    val completion = StateSyncCompletion(
                        entry1, thirdArg as Function0<*>, 0
                    )
                    // The thirdArg callback runs when the launched job completes for any reason,
                    // including cancellation.
                    vararg.invokeOnCompletion(completion)
                }
                return Unit
            }
            14 -> {
                val state5 = firstArg as SheetState
                // The expand job is launched on thirdArg's sheet, which can differ from the sheet
                // whose config was asked.
                val canOpen = state5.config.onStateChange(SheetValue.Expanded)
                if (canOpen) {
                    val launcher3 = secondArg as CoroutineScope

                    val second = thirdArg as SheetState
                    launcher3.launch(block = StateSyncLambda(second, null, 4
                    ))
                }
                // true is returned whether or not expansion was allowed.
                return true

            }
            15 -> {
                val fut = firstArg as LazyScope
                // The dispatcher comes from the service locator in the scope's context; that cast
                // must hold.
                val queue = (fut.context.components as ServiceLocator).dispatcher
                val job2 = LazyScopeTask(fut, secondArg as ScopeMember, thirdArg as ScopeRequest)
                // The task is wrapped in a future from that dispatcher rather than run directly.
                return (queue as CoroutineDispatcherImpl).ResultFuture(job2)
            }
            16 -> {
                val limiter = firstArg as ThrottleGate
                val now = System.currentTimeMillis()
                // Same gate as kind 10 with a 500 ms window: a call 499 ms after the last accepted
                // one is dropped.
                if (now - limiter.lastTime < 500L) return Unit
                limiter.lastTime = now
                val ctx = secondArg as ActionDispatcher

                val args = thirdArg as List<*>
                // The whole list is handed to the dispatcher in one call.
                ctx.dispatchAll(args)
                return Unit
            }
            17 -> {
                val ignore = firstArg as DecoderBase
                val output = secondArg as ByteArrayInputStream
                val bb = thirdArg as RequestContext
                val opts =
                    (bb.settings.source as Registry).options
                // Options come from the registry behind the request's settings; firstArg must be a
                // StreamDecoder.
                return (ignore as StreamDecoder).decode(output, opts)
            }
            18 -> { val r1 = firstArg as Ref.ObjectRef<Any?>

                val item = secondArg as LayoutOwner

                val scope = thirdArg as MeasureScope
                // The outline is written into the shared ref rather than returned, so the holder
                // of r1 reads it after invoke.
                r1.element = item.shape.createOutline(
                    scope.drawParams.size(), scope.layoutDirection, scope )
                return Unit
            }
            else -> {
                (firstArg as DispatchingLambda).invoke(
                    secondArg as ArrayList<*>,
                    (thirdArg as ReferrerClient).details(),
                )
                return Unit
            }
        }
    }
}
