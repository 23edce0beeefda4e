/*
 * Lets one class act as many different composable callbacks. Each instance captures up to three
 * values, a recomposition flag word and a kind code. invoke is called with a composer and an
 * index, casts the captured values to the types its kind expects and forwards them to one render,
 * layout or show function. The secondary constructors set the field order, and for kinds 15 and 16
 * the kind itself, so that what they store matches the casts in the branch that reads it. The
 * captures and flags never change after construction, so each invoke repeats the same forwarding
 * with the composer it is given.
 */
package app.home

import app.coroutines.ActionLambda
import app.coroutines.SwitchingComposeLambda

import android.view.View

import animation.AnimationHolder

import app.coroutines3.BackgroundLayer

import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

import content.ContentAlignment
import content.ContentPlacement
import content.ContentSlot

import core.UnitValue

import events.EventSink

import functions.NoArgFunction
import functions.OneArgFunction
import functions.TwoArgFunction

import handlers.ComponentHandler

import host.ViewInteropHost

import java.util.Arrays

import kotlin.jvm.internal.Lambda

import models.ItemModel

import onboarding.OnBoardingScreenRenderer
import onboarding.OnBoardingScreenVariant

import panels.PanelWidgets

import popups.PopupController
import popups.Popups

import popupviews.PopupViews

import reels.ReelsRenderer

import runtime.ComposeUtils
import runtime.ComposerHandle

import scope.ScopeItem
import scope.ScopedHolder

import screen.ScreenHost
import screen.ScreenLayoutState

import sections.ComponentSection

import settings.DisplaySettings

import app.home.ui2.DispatchLambda
import app.home.ui2.TextStyleHolder

import viewparams.ViewParams

import app.ui.home.ViewState
import viewstate.WindowOptions

import widgets.LabelWidgets

/**
 * Several composable lambdas merged into one class: [kind] selects the call that [invoke]
 * makes with the captured values and the recomposition flags in [changed].
 */
class ComposeRenderLambda(
    @JvmField val second: Any?,
    @JvmField val first: Any?,
    @JvmField val third: Any?,
    @JvmField val changed: Int,
    @JvmField val kind: Int,
) : Lambda<Any?>(2), TwoArgFunction {

    /**
     * Puts the content lambda in second, where kinds 0, 1, 2, 5 and 11 read a ContentLambda, and
     * the scope item in third. The kind is passed through unchanged, so the caller must pick one
     * whose casts fit these positions.
     */
    constructor(
        scopeItem: ScopeItem?,
        first: Any?,
        content: ContentLambda?,
        changed: Int,
        kind: Int,
    ) : this(content, first, scopeItem, changed, kind)

    /**
     * Fixes kind 16 and stores viewState in second, action in first and dispatch in third. These
     * are exactly the positions the kind 16 branch casts back to ViewState, NoArgFunction and
     * DispatchLambda.
     */
    constructor(
        viewState: ViewState?,
        action: NoArgFunction?,
        dispatch: DispatchLambda?,
        changed: Int,
    ) : this(viewState, action, dispatch, changed, 16)

    /**
     * Does the same reordering as the scope-item constructor, but with an untyped third value: the
     * content lambda goes to second and first keeps its place.
     */
    constructor(
        first: Any?,
        third: Any?,
        content: ContentLambda?,
        changed: Int,
        kind: Int,
    ) : this(content, first, third, changed, kind)

    /**
     * Fixes kind 15 with the controller in second, the action in first and the dispatch in third,
     * matching the casts in the kind 15 branch.
     */
    constructor(
        controller: PopupController?,
        action: NoArgFunction?,
        dispatch: DispatchLambda?,
        changed: Int,
    ) : this(controller, action, dispatch, changed, 15)

    /**
     * Every branch takes args as the composer and only checks that index is a Number; its value is
     * never used, and a non-Number index throws before anything renders. A captured null or a
     * value of the wrong type throws at its cast, unless the branch passes that value on uncast.
     */
    override fun invoke(args: Any?, index: Any?): Any? = when (kind) {
        // first and third are passed uncast, so they may hold any value, including null.
        0 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            val content = second as ContentLambda
            // Bit 0 is ORed after updateFlags here, while every other branch ORs it into changed
            // first. With changed = 6, this branch sends updateFlags(6) or 1 and the others send
            // updateFlags(7).
            val flags = ComposeUtils.updateFlags(changed) or 1
            content.renderTwo(first, third, composer, flags)
            UnitValue.INSTANCE
        }
        1 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            val holder = third as AnimationHolder
            val content = second as ContentLambda
            // Sets bit 0 of changed before updateFlags, the pattern every branch except kind 0
            // follows.
            val flags = ComposeUtils.updateFlags(changed or 1)
            holder.render(first, content, composer, flags)
            UnitValue.INSTANCE
        }
        // Has the same shape as kind 1, but with a ScopedHolder as the receiver that renders first
        // together with the content lambda.
        2 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            val holder = third as ScopedHolder
            val content = second as ContentLambda
            val flags = ComposeUtils.updateFlags(changed or 1)
            holder.render(first, content, composer, flags)
            UnitValue.INSTANCE
        }
        3 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            // The argument order differs from the field order: second is the layout state, first
            // the slot and third the inner two-argument content.
            ScreenHost.layout(
                second as ScreenLayoutState,
                first as ContentSlot,
                third as TwoArgFunction,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        4 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            // Forwards second, first and third in that order, cast to OneArgFunction, ContentSlot
            // and OneArgFunction.
            androidx.compose.ui.viewinterop.a_2.a(
                second as OneArgFunction,
                first as ContentSlot,
                third as OneArgFunction,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        5 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            // Forwards first, third and second in that order, so a caller must store the
            // NoArgFunction in first, the WindowOptions in third and the ContentLambda in second.
            com.google.common.reflect.w_2.c(
                first as NoArgFunction,
                third as WindowOptions,
                second as ContentLambda,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        6 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            // Both strings must be non-null; second goes in as the first text and first as the
            // second.
            LabelWidgets.labelPair(
                second as String,
                first as String,
                third as ContentSlot,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        7 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            val holder = second as TextStyleHolder
            // The array is copied to its own length before the call, so the renderer gets a
            // separate array object and changes to its slots do not reach the captured one. The
            // elements themselves are shared.
            val values = first as Array<Any?>
            holder.render(
                Arrays.copyOf(values, values.size),
                third as OneArgFunction,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        8 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            // The cast checks only that second is a List, not what its elements are.
            ComponentSection.render(
                second as List<*>,
                first as DespegarComponent,
                third as ComponentHandler,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        9 -> {
            // Here second is the receiver rather than an argument; kind 10 makes the same call on
            // an OnBoardingScreenVariant.
            val composer = args as ComposerHandle
            (index as Number).toInt()
            (second as OnBoardingScreenRenderer).render(
                first as OnBoardingScreenDto,
                third as SwitchingComposeLambda,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        10 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            (second as OnBoardingScreenVariant).render(
                first as OnBoardingScreenDto,
                third as SwitchingComposeLambda,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        11 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            // Forwards first, third, second: the background layer, the placement and then the
            // content lambda.
            PanelWidgets.panel(
                first as BackgroundLayer,
                third as ContentPlacement,
                second as ContentLambda,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        12 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            (second as ReelsRenderer).render(
                first as ReelsDto,
                third as ActionLambda,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        13 -> {
            // Makes the same call with the same casts as kind 12, so the two kinds behave alike
            // for equal captures.
            val composer = args as ComposerHandle
            (index as Number).toInt()
            (second as ReelsRenderer).render(
                first as ReelsDto,
                third as ActionLambda,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        14 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            // Embeds the View from second with the params from first; the NoArgFunction in third
            // is handed over without being called here.
            ViewInteropHost.embed(
                second as View,
                first as ViewParams,
                third as NoArgFunction,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        15 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            val controller = second as PopupController
            val action = first as NoArgFunction
            val dispatch = third as DispatchLambda
            val flags = ComposeUtils.updateFlags(changed or 1)
            // Supplies ContentAlignment.DEFAULT as a fixed argument, so this kind takes no
            // alignment from its captures. ComposeRenderLambdaTwo kind 9 passes a captured slot in
            // this position instead.
            PopupViews.render(controller, action, ContentAlignment.DEFAULT, dispatch, composer, flags)
            UnitValue.INSTANCE
        }
        16 -> {
            val composer = args as ComposerHandle
            (index as Number).toInt()
            Popups.show(
                second as ViewState,
                first as NoArgFunction,
                third as DispatchLambda,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
        else -> {
            // Catches every kind not listed above, including negative kinds and any above 16. Such
            // a kind falls through to this call and fails at the ItemModel cast unless second
            // really is one.
            val composer = args as ComposerHandle
            (index as Number).toInt()
            com.bumptech.glide.c_2.a(
                second as ItemModel,
                first as DisplaySettings,
                third as EventSink,
                composer,
                ComposeUtils.updateFlags(changed or 1),
            )
            UnitValue.INSTANCE
        }
    }
}
