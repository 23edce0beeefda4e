/*
 * Uses the same dispatch scheme as ComposeRenderLambda, widened to five captured values: invoke
 * casts them according to kind and forwards them, with the composer, to one render function. Kinds
 * 0, 3, 4, 5 and the else branch read a ContentLambda from first, which is where the secondary
 * constructors put it. Kinds 2 and 6 are fixed by their constructors. Kind 6 has no branch of its
 * own, so it runs the else branch, which passes changed on as data and builds the flags from a
 * fixed constant.
 */
package app.home

import animated.AnimatedViews

import banneractions.BannerAction

import bannerhandlers.BannerHandler

import bannermodels.BannerModel

import banners.BannerViews

import com.ixnerex.whitelabel.tripmode.flow.bannerDraper.model.DraperUiState
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.model.FlightStatusUiState

import content.ContentSlot

import core.UnitValue

import effects.EnterEffect
import effects.ExitEffect

import flightactions.FlightStatusHandler

import flightstatusscreen.FlightStatusScreen

import functions.OneArgFunction
import functions.TwoArgFunction

import kotlin.jvm.internal.Lambda

import listing.ListingViews

import motion.MotionScope
import motion.MotionState

import pager.PagerPosition

import paging.PageSpec

import runtime.ComposeUtils
import runtime.ComposerHandle

import screen.ScreenStyle

/**
 * Several composable lambdas merged into one class: [kind] selects the call that [invoke]
 * makes with the captured values and the recomposition flags in [changed].
 */
class ComposeRenderLambdaThree(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val changed: Int,
    @JvmField val kind: Int,
) : TwoArgFunction, Lambda<Any?>(2) {

    /**
     * Fixes kind 6, which runs the else branch; changed is still stored in changed, but that
     * branch reads it as a plain argument. The trailing int is dropped.
     */
    constructor(
        changed: Int,
        position: PagerPosition?,
        items: List<*>?,
        slot: ContentSlot?,
        pageSpec: PageSpec?,
        content: ContentLambda?,
        ignored: Int,
    ) : this(content, position, items, slot, pageSpec, changed, 6)

    // The banner handler is accepted but not kept.
    constructor(
        flightState: FlightStatusUiState?,
        draperState: DraperUiState?,
        handler: FlightStatusHandler?,
        label: String?,
        bannerHandler: BannerHandler?,
        callback: OneArgFunction?,
        changed: Int,
    ) : this(flightState, draperState, handler, label, callback, changed, 2)

    /**
     * Moves content to first, keeps the other four values in place, and takes kind as given.
     */
    constructor(
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        content: ContentLambda?,
        changed: Int,
        kind: Int,
    ) : this(content, second, third, fourth, fifth, changed, kind)

    /**
     * args must be the composer, and index is only cast to Number without its value being used.
     * Every branch returns UnitValue.INSTANCE.
     */
    override fun invoke(args: Any?, index: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                val content = first as ContentLambda
                // As in ComposeRenderLambda kind 0, bit 0 is set after updateFlags rather than
                // before, and the four other captures go on uncast.
                val flags = ComposeUtils.updateFlags(changed) or 1
                content.renderFour(second, third, fourth, fifth, composer, flags)
                return UnitValue.INSTANCE
            }
            1 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                // None of the secondary constructors here selects kind 1. It needs the primary
                // one, with BannerModel, DraperUiState, BannerHandler, OneArgFunction and
                // BannerAction in first to fifth.
                val model = first as BannerModel
                val draperState = second as DraperUiState
                val handler = third as BannerHandler
                val callback = fourth as OneArgFunction
                val action = fifth as BannerAction
                BannerViews.render(
                    model,
                    draperState,
                    handler,
                    callback,
                    action,
                    composer,
                    ComposeUtils.updateFlags(changed or 1),
                )
                return UnitValue.INSTANCE
            }
            2 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                // The flight-status constructor fills first to fifth in exactly the order this
                // call takes them.
                FlightStatusScreen.render(
                    first as FlightStatusUiState,
                    second as DraperUiState,
                    third as FlightStatusHandler,
                    fourth as String,
                    fifth as OneArgFunction,
                    composer,
                    ComposeUtils.updateFlags(changed or 1),
                )
                return UnitValue.INSTANCE
            }
            3 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                val label = third as String
                val slot = fourth as ContentSlot
                val style = fifth as ScreenStyle
                val content = first as ContentLambda
                val flags = ComposeUtils.updateFlags(changed or 1)
                // second is passed on uncast and may be null; the label, slot and style must be
                // non-null.
                ListingViews.item(
                    second,
                    label,
                    slot,
                    style,
                    content,
                    composer,
                    flags,
                )
                return UnitValue.INSTANCE
            }
            4 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                // Forwards second to fifth first and the content lambda from first last.
                androidx.compose.animation.a_2.c(
                    second as MotionState,
                    third as ContentSlot,
                    fourth as EnterEffect,
                    fifth as ExitEffect,
                    first as ContentLambda,
                    composer,
                    ComposeUtils.updateFlags(changed or 1),
                )
                return UnitValue.INSTANCE
            }
            5 -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                // second is cast to Boolean?, so it may be null; every other cast in this class is
                // to a non-null type and rejects null.
                AnimatedViews.animateVisibility(
                    second as Boolean?,
                    third as ContentSlot,
                    fourth as MotionScope,
                    fifth as String,
                    first as ContentLambda,
                    composer,
                    ComposeUtils.updateFlags(changed or 1),
                )
                return UnitValue.INSTANCE
            }
            else -> {
                val composer = args as ComposerHandle
                (index as Number).toInt()
                val position = second as PagerPosition
                val items = third as List<*>
                val slot = fourth as ContentSlot
                val pageSpec = fifth as PageSpec
                val content = first as ContentLambda
                // The flags come from a fixed value rather than from changed, and changed is
                // passed as the first argument. With the kind 6 constructor, that is the int given
                // as its first parameter.
                val flags = ComposeUtils.updateFlags(224769)
                com.bumptech.glide.e_2.a(
                    changed,
                    position,
                    items,
                    slot,
                    pageSpec,
                    content,
                    composer,
                    flags,
                )
                return UnitValue.INSTANCE
            }
        }
    }
}
