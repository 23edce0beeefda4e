/*
 * Provides three composable content callbacks chosen by variant, and each casts its three captured
 * objects to the types that its branch needs. Variant 0 shows a tooltip whose body is a
 * ScreenLambda over the captured tooltip info, emitter handle and scope. Variant 1 returns a click
 * modifier that runs a TaskLambda and keeps a remembered long state across recompositions. Any
 * other variant draws a card for a Card that has a title. Captures built for one variant throw
 * ClassCastException in another.
 */
package app.startup2

import actions.ActionDispatcher
import app.compose.dialog.ComposeDialogLambda
import app.navigation2.CardNavigation
import app.ui.home.TaskLambda
import app.util2.AppUtils
import app.card.Card
import com.gm.despegar.R
import composition.ComposableFactory
import app.storage.DispatchingLambda
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import layout.ContentAlignment
import layout.ContentSlot
import material.CoroutineHandle
import material.InteractionHandler
import material.TooltipHost
import runtime.ComposeUtils
import runtime.Composer
import runtime.ComposerEmpty
import runtime.ComposerImpl
import runtime.MutableLongHolder
import app.coroutines.ScreenLambda
import source.ActionSource
import tooltips.TooltipInfo
import app.webcontent.Spacing
import java.util.ArrayList

class TooltipContentLambda(
    private val firstCapture: Any,
    private val secondCapture: Any,
    private val thirdCapture: Any,
    private val variant: Int,
) : Lambda<Any>(3),
    Function3<Any?, Any?, Int, Any> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Int
    ): Any {
        when (variant) {
            0 -> {
                val contentState = p1 as TooltipHost
                val composer = p2 as Composer
                // The content is a ScreenLambda wrapped through ComposableFactory under a fixed
                // key, so its group identity stays the same across recompositions.
                InteractionHandler.showTooltip(
                    contentState,
                    null,
                    Spacing.of(16, 8),
                    null,
                    null,
                    0f,
                    0f,
                    ComposableFactory.create(
                        690141841,
                        ScreenLambda(
                            firstCapture as TooltipInfo,
                            secondCapture as CoroutineHandle,
                            thirdCapture as CoroutineScope,
                            16,
                        ),
                        composer,
                    ),
                    composer,
                    805330952,
                )
                return Unit
            }

            1 -> {
                val sharedState = p1 as ContentSlot
                val composer = p2 as ComposerImpl
                // This startGroup must be matched by the endGroup call before returning, or the
                // composer's group structure is left unbalanced.
                composer.startGroup(-447394732)
                var jobState =
                    composer.rememberedValue()
                // The sentinel means nothing is remembered at this position yet, so the state
                // starting at 0 is created on first composition only and reused after that.
                if (jobState === ComposerEmpty.instance) {
                    jobState = ComposeUtils.longStateOf(0L)
                    composer.updateRememberedValue(jobState)
                }
                val initialDuration = jobState as MutableLongHolder
                val action =
                    TaskLambda(
                        initialDuration,
                        firstCapture as ActionDispatcher,
                        secondCapture as List<*>,
                        thirdCapture as CardNavigation,
                        6,
                    )
                // The click handler built from TaskLambda is passed with fixed arguments, and the
                // result is merged onto the incoming modifier instead of replacing it.
                val clickModifier =
                    androidx.compose.foundation.a_2.e(
                        ContentAlignment.base,
                        false,
                        null,
                        action,
                        7,
                    )
                val modifier = sharedState.combine(clickModifier)
                composer.endGroup(false)
                return modifier
            }

            else -> {
                val component = p1 as Card
                val composer = p2 as Composer
                val changed = p3
                val dirtyCombined = changed
                // Only ask the composer about the card when the caller has not already said whether it changed
                val flags =
                    if ((dirtyCombined and 0xe) == 0) {
                        dirtyCombined or
                            (if ((composer as ComposerImpl).hasChanged(component)) 4 else 2)
                    } else {
                        dirtyCombined
                    }
                // Worked example: changed 0 with an unchanged card gives flags 2, and 2 and 91 is
                // 2, so the card is drawn. Changed 18 keeps flags at 18, and 18 and 91 is 18, so
                // the body is skipped when the composer is skipping.
                if ((flags and 91) == 18 && (composer as ComposerImpl).isSkipping()) {
                    (composer as ComposerImpl).skipToEnd()
                } else {
                    // A card with a null title draws nothing for this call.
                    component.title?.let { title ->
                        val action = firstCapture as DispatchingLambda
                        val leadingActions = secondCapture as ArrayList<*>
                        val onDismiss = thirdCapture as ActionSource
                        // The card background uses the white neutral colour resolved through the
                        // composer, and the body is a ComposeDialogLambda over the title and the
                        // three captures.
                        InteractionHandler.showCard(
                            null,
                            null,
                            InteractionHandler.colorsOf(
                                AppUtils.resolveColor(
                                    R.color.neutrals_neutral_white,
                                    composer,
                                ),
                                composer,
                                0,
                            ),
                            InteractionHandler.elevationOf(62, 3),
                            ComposableFactory.create(
                                510004384,
                                ComposeDialogLambda(
                                    title,
                                    action,
                                    leadingActions,
                                    onDismiss,
                                ),
                                composer,
                            ),
                            composer,
                            0x30000,
                            19,
                        )
                    }

                }
                // Every path returns Unit, including the skip and the null title.
                return Unit
            }
        }
    }
}
