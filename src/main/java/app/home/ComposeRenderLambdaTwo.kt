/*
 * Four-value version of the same dispatch scheme. Each instance holds changed and kind, then up to
 * four captures; invoke casts those captures for its kind and forwards them with the composer. The
 * secondary constructors fix kinds 5, 8 and 10 and, in the generic case, put a ContentLambda in
 * first. Kind 5 departs from the usual flag handling by passing changed as data and building the
 * flags from a constant. Kind 10 has no branch of its own and runs through the else branch.
 */
package app.home

import animated.AnimatedViews

import cardactions.CardActions

import cardmodels.CardModel

import cards.CardViews

import cardstate.CardState

import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.DelayTime
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.LocationAirport

import content.ContentSlot

import core.UnitValue

import flights.FlightSegment

import flightstatus.FlightStatusViews

import functions.NoArgFunction
import functions.OneArgFunction
import functions.TwoArgFunction

import handlers.ComponentHandler

import host.CoroutineHandle
import host.DialogHost
import host.FlowStateHolder
import host.InteractionHandler
import host.SessionState
import host.StoredState

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope

import listing.ListingViews

import motion.MotionScope
import motion.MotionSpec
import motion.MotionState

import popups.PopupAnchor
import popups.Popups

import popupviews.PopupViews

import runtime.ComposeUtils
import runtime.ComposerHandle

import app.home.ui2.DispatchLambda

import app.ui.home.ViewState
import viewstate.WindowOptions

import widgets.SheetWidgets

/**
 * Several composable lambdas merged into one class: [kind] selects the call that [invoke]
 * makes with the captured values and the recomposition flags in [changed].
 */
class ComposeRenderLambdaTwo(
    @JvmField val changed: Int,
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
) : Lambda<Any?>(2), TwoArgFunction {

    /**
     * Fixes kind 10, which the else branch handles; viewState, action, anchor and dispatch go into
     * first to fourth in the order Popups.showAnchored takes them.
     */
    constructor(
        viewState: ViewState?,
        action: NoArgFunction?,
        anchor: PopupAnchor?,
        dispatch: DispatchLambda?,
        changed: Int,
    ) : this(changed, 10, viewState, action, anchor, dispatch)

    /**
     * Generic form: content moves to first, the rest keep their positions, and the caller's kind
     * decides how they are cast.
     */
    constructor(
        second: Any?,
        third: Any?,
        fourth: Any?,
        content: ContentLambda?,
        changed: Int,
        kind: Int,
    ) : this(changed, kind, content, second, third, fourth)

    /**
     * Fixes kind 5 with holder, value, state and slot in first to fourth. The trailing int is
     * discarded, and changed is stored as usual even though kind 5 reads it as an argument.
     */
    constructor(
        holder: FlowStateHolder?,
        value: Long?,
        changed: Int,
        state: StoredState?,
        slot: ContentSlot?,
        ignored: Int,
    ) : this(changed, 5, holder, value, state, slot)

    /**
     * Fixes kind 8; content goes to first and the motion state, scope and callback go to second to
     * fourth, matching the kind 8 casts.
     */
    constructor(
        motionState: MotionState?,
        scope: MotionScope?,
        callback: OneArgFunction?,
        content: ContentLambda?,
        changed: Int,
    ) : this(changed, 8, content, motionState, scope, callback)

    /**
     * args must be the composer, and index is only checked to be a Number. A null in a position
     * cast to a non-null type throws. Kind 5's value, cast to Long?, may be null, and kind 0
     * passes its three captures uncast.
     */
    override fun invoke(args: Any?, index: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                val content = first as ContentLambda
                // Bit 0 is ORed after updateFlags here, as in the other classes' kind 0. With
                // changed = 2 this sends updateFlags(2) or 1, while the later branches send
                // updateFlags(3).
                val flags = ComposeUtils.updateFlags(changed) or 1
                content.renderThree(second, third, fourth, composer, flags)
                return UnitValue.INSTANCE
            }
            1 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                val segment = first as FlightSegment
                val airport = second as LocationAirport
                val label = third as String
                val delay = fourth as DelayTime
                // All four captures must be non-null: first is the segment, second the airport,
                // third the label and fourth the delay.
                FlightStatusViews.render(segment, airport, label, delay, composer, ComposeUtils.updateFlags(changed or 1))
                return UnitValue.INSTANCE
            }
            2 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                val content = first as ContentLambda
                val slot = second as ContentSlot
                val items = third as List<*>
                val handler = fourth as ComponentHandler
                val flags = ComposeUtils.updateFlags(changed or 1)
                // The argument order differs from the field order: slot, items and handler come
                // first, then the content lambda from first.
                ListingViews.list(slot, items, handler, content, composer, flags)
                return UnitValue.INSTANCE
            }
            3 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                CardViews.render(
                    first as CardState,
                    second as CardModel,
                    third as ContentSlot,
                    fourth as CardActions,
                    composer,
                    ComposeUtils.updateFlags(changed or 1),
                )
                return UnitValue.INSTANCE
            }
            4 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                val action = second as NoArgFunction
                val slot = third as ContentSlot
                val content = first as ContentLambda
                // fourth is cast inline to WindowOptions, and the content lambda stored in first
                // goes after it.
                DialogHost.show(action, slot, fourth as WindowOptions, content, composer, ComposeUtils.updateFlags(changed or 1))
                return UnitValue.INSTANCE
            }
            5 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                val holder = first as FlowStateHolder
                // This cast is nullable, so a null value reaches holder.render unchanged.
                val value = second as Long?
                val state = third as StoredState
                val slot = fourth as ContentSlot
                // A fixed value feeds updateFlags instead of changed, and changed goes to
                // holder.render as the argument right after the value.
                val flags = ComposeUtils.updateFlags(27649)
                holder.render(value, changed, state, slot, composer, flags)
                return UnitValue.INSTANCE
            }
            6 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                // The content lambda from first is passed last, after the action, the session
                // state and the motion spec.
                InteractionHandler.render(
                    second as NoArgFunction,
                    third as SessionState,
                    fourth as MotionSpec,
                    first as ContentLambda,
                    composer,
                    ComposeUtils.updateFlags(changed or 1),
                )
                return UnitValue.INSTANCE
            }
            7 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                // Needs a CoroutineHandle in third and a CoroutineScope in fourth; the content
                // lambda from first comes last.
                SheetWidgets.sheet(
                    second as ViewState,
                    third as CoroutineHandle,
                    fourth as CoroutineScope,
                    first as ContentLambda,
                    composer,
                    ComposeUtils.updateFlags(changed or 1),
                )
                return UnitValue.INSTANCE
            }
            8 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                AnimatedViews.animate(
                    second as MotionState,
                    third as MotionScope,
                    fourth as OneArgFunction,
                    first as ContentLambda,
                    composer,
                    ComposeUtils.updateFlags(changed or 1),
                )
                return UnitValue.INSTANCE
            }
            9 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                val controller = first as PopupController
                val action = second as NoArgFunction
                val slot = third as ContentSlot
                val dispatch = fourth as DispatchLambda
                val flags = ComposeUtils.updateFlags(changed or 1)
                // Passes the captured slot in the position where ComposeRenderLambda kind 15
                // passes ContentAlignment.DEFAULT.
                PopupViews.render(
                    controller,
                    action,
                    slot,
                    dispatch,
                    composer,
                    flags,
                )
                return UnitValue.INSTANCE
            }
            else -> {
                // Any kind other than 0 to 9 arrives here, and this is where the kind 10
                // constructor's values are read. Any other kind reaches the same casts and throws
                // unless first is a ViewState.
                val composer = args as ComposerHandle
                (index as Number).toInt()
                val viewState = first as ViewState
                val action = second as NoArgFunction
                val anchor = third as PopupAnchor
                val dispatch = fourth as DispatchLambda
                Popups.showAnchored(viewState, action, anchor, dispatch, composer, ComposeUtils.updateFlags(changed or 1))
                return UnitValue.INSTANCE
            }
        }
    }
}
