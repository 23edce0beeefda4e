/*
 * Sends many screen-building calls through one two-argument function object, using lambdaId to
 * pick how the captured first, second and third values are cast and used. For most ids p1 is the
 * Composer and p2 the changed-flags Int, and the values go straight to a composable helper. For id
 * 0, p1 is a target scroll position and p2 is not read. Ids 17, 19, 20, 21, 23 and the else branch
 * build their layout by hand on ComposerImpl: start a reusable node, create or reuse it, set
 * measure policy, locals, key hash and modifier, emit the children, then end(true). Every node
 * opened this way must be closed in reverse order. Secondary constructors fix the id at 7 for the
 * onboarding step and 25 for the tab row.
 */
package app.coroutines

import android.content.Context
import android.content.res.Configuration

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

import animation.TransitionState
import base.Components
import com.ixnerex.whitelabel.debug.domain.FlightInput
import com.ixnerex.whitelabel.debug.domain.Item
import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentModel
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.tripmode.v5.model.XSellingTMModel
import com.gm.despegar.R
import app.home.ComposableLambda
import composable.ComposableLambdas
import composables.ScreenParts
import corners.RoundedCorners
import crossselling.XSellingActions
import debug.DatePickers
import debug.DebugActions
import debug.DebugState
import debug.SelectTabLambda
import debugitems.DebugItems
import graphics.ColorValues
import graphics.Rectangles
import helpers.NodeKeyHash
import home.SharedComposables
import imageloader.ImageLoaderLocals
import imageloading.ImageLoader
import imageloading.ImageLoaders
import layout.Arrangements
import layout.Boxes
import layout.ColumnScopeImpl
import layout.Columns
import layout.ContentPadding
import layout.RowModifiers
import layout.Rows
import layout.Spacers
import localization.Translator
import material.ColorTokens
import material.Containers
import material.ContentLambda
import material.DialogButtonsLambda
import material.DialogDefaults
import material.FieldDefaults
import material.Paddings
import material.Tabs
import material.Texts
import material.TooltipController
import material.TooltipHost
import material.TooltipLambda
import material.TypographyTokens
import modifiers.ScrollModifiers
import navigation.NavigationEntry
import navigation.Navigator
import node.LayoutOwner
import node.NodeProperties
import onboardingscreens.OnboardingScreenRenderer
import onboardingui.OnboardingDefaults
import painting.ImageSource
import platform.ComposeHostView
import platform.CompositionLocalProviders
import platform.PlatformHandler
import providers.ContentProviders
import reels.ReelsComposables
import resources.AppComposables
import runtime.ComposeHelpers
import runtime.Composer
import runtime.ComposerConstants
import runtime.ComposerImpl
import runtime.ObservableValue
import scroll.ScrollState
import sections.SectionContent
import selection.SelectionState
import strings.StringJoins
import tabs.TabItem
import text.ComposeLambda
import text.TextComposables
import textstyle.SpanAppearance
import textstyle.StyledTextBuilder
import textstyle.TextAppearance
import theme.AppTypography
import tokens.TokenDefaults
import translation.TranslatorImpl
import tripmode.TripModeState
import trips.TripsViewModel
import app.webcontent.Alignments
import app.webcontent.ComposedModifiers
import app.webcontent.EmptyModifier
import app.webcontent.Modifier
import units.Units

import java.util.Date

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda shared by several screens; [lambdaId] selects the body that [invoke] runs.
 */
class ScreenLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val lambdaId: Int
) : (Any?, Any?) -> Any {

    /**
     * Builds the single box node for lambdaId 23 around the composable in third. Its modifier
     * chain starts from EmptyModifier, passes through the helper that takes "Container", then a
     * drawing step given a ComposeLambda. That lambda holds a bound reference to first's value
     * property and the ContentPadding from second, so the value is read whenever the lambda runs,
     * not once here. It returns Unit whether it skips or draws.
     */
    private fun drawContainer(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        // Skip rule: when the low two bits of p2 equal 2 and the composer reports it is skipping,
        // the whole group is skipped. Example: p2 = 6 gives 6 and 3 = 2, so a skipping composer
        // skips; p2 = 7 gives 3, so the box is always rebuilt.
        if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val containerModifier = androidx.compose.ui.layout.a_2.c(EmptyModifier.INSTANCE, "Container")
            // Bound property reference; first must be an ObservableValue or this cast throws
            // before any node is started.
            val valueReference = (first as ObservableValue<*>)::value
            val padding = second as ContentPadding
            val defaultSize = FieldDefaults.DEFAULT_SIZE
            val drawnModifier = androidx.compose.ui.draw.a_2.c(containerModifier, ComposeLambda(22, valueReference, padding))
            val content = third as ComposableLambda
            val boxPolicy = Boxes.measurePolicy(Alignments.TOP_START, true)
            val impl = composer as ComposerImpl
            // Hash, locals and the materialized modifier are all taken before startReusableNode;
            // the setters below write them onto the node once it exists.
            val boxHash = impl.compoundKeyHash
            val boxLocals = impl.currentLocals()
            val boxModifier = ComposedModifiers.materialize(drawnModifier, composer)
            val nodeFactory = NodeProperties.CONSTRUCTOR
            // Opens a reusable node. While the composer is inserting, a new node is made from
            // NodeProperties.CONSTRUCTOR; otherwise the node already at this slot is reused. The
            // properties below must be set before children are emitted.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            ComposeHelpers.setNodeProperty(boxPolicy, NodeProperties.SET_MEASURE_POLICY, composer)
            ComposeHelpers.setNodeProperty(boxLocals, NodeProperties.SET_LOCALS, composer)
            val setKeyHash = NodeProperties.SET_KEY_HASH
            // The key hash is written only on insert or when the remembered value differs from the
            // current compoundKeyHash, so an unchanged node is not rewritten on recomposition.
            if (impl.inserting || impl.rememberedValue() != boxHash) {
                NodeKeyHash.update(boxHash, impl, boxHash, setKeyHash)
            }
            ComposeHelpers.setNodeProperty(boxModifier, NodeProperties.SET_MODIFIER, composer)
            // Children are emitted inside the open box with changed flags 0, and end(true) then
            // closes the node opened above.
            content.invoke(composer, 0)
            impl.end(true)
        }
        return Unit
    }

    /**
     * Dispatches on lambdaId. Each branch casts first, second and third to the types that id
     * expects, so a mismatched capture throws ClassCastException. Branches either forward to a
     * helper or build nodes here, and all but id 23 fall through to the final return of Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Weight for the content box in case 19; held at 1.0 here.
        val weight = 1.0f
        // Receiver passed to the column content lambdas in cases 19 and 20.
        val columnScope = ColumnScopeImpl.INSTANCE
        // Starting modifier for the layouts built in cases 17, 19, 21 and the else branch, and for
        // helper calls made inside them.
        val modifier: Modifier = EmptyModifier.INSTANCE
        when (lambdaId) {
            0 -> {
                // Scroll step: p1 is the absolute target and first holds how much has been applied
                // so far, so only the difference is dispatched. Example: scrolled at 10 and a
                // target of 30 gives a delta of 20.
                val targetValue = (p1 as Number).toFloat()
                val scrolled = first as Ref.FloatRef
                val delta = targetValue - scrolled.element
                val scrollLogic = second as ScrollLogic
                val handler = third as ScrollHandler
                // The delta is turned into an offset and adjusted by ScrollLogic before it reaches
                // the handler.
                val deltaOffset = scrollLogic.adjustDelta(scrollLogic.toOffset(delta))
                val handlerLogic = handler.logic
                // The handler's logic dispatches the offset within its own scroll scope. The
                // amount it reports as consumed is adjusted and turned back into a float.
                val consumed = scrollLogic.toFloat(
                    scrollLogic.adjustConsumed(
                        ScrollLogic.dispatchScroll(handlerLogic, handlerLogic.scrollScope, deltaOffset, 1)
                    )
                )
                // Only the consumed part is added. If 15 of the 20 were consumed, scrolled moves
                // from 10 to 25, and a next call with target 30 dispatches the remaining 5.
                scrolled.element += consumed
            }
            1 -> {
                val composer = p1 as Composer
                // Same skip rule as drawContainer: low two bits equal to 2 plus a skipping
                // composer returns before the label is drawn.
                if (((p2 as Number).toInt() and 3) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // first and second must be Strings and third an Array, or the casts throw.
                ScreenParts.formattedLabel(
                    first as String,
                    second as String,
                    composer,
                    *(third as Array<Any?>).copyOf(0)
                )
            }
            2 -> {
                val composer = p1 as Composer
                // No skip check here, so the call always runs. The captured values are forwarded
                // with a changed value from ComposeHelpers.updateChangedFlags. Cases 4 to 15, 18,
                // 22 and 24 follow the same forwarding pattern with different types and constants.
                Components.analyticsButton(
                    first as Translator,
                    second as String,
                    third as Function0<*>,
                    composer,
                    ComposeHelpers.updateChangedFlags(1)
                )
            }
            3 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // Host view, platform handler and the content function in third are handed to the
                // provider, reached only when the group is not skipped.
                CompositionLocalProviders.provideForView(
                    first as ComposeHostView,
                    second as PlatformHandler,
                    third as Function2<*, *, *>,
                    composer,
                    0
                )
            }
            4 -> {
                val composer = p1 as Composer
                // Owner-based counterpart of case 3; unlike case 3, it has no skip check before
                // the call.
                CompositionLocalProviders.provideForOwner(
                    first as LayoutOwner,
                    second as PlatformHandler,
                    third as Function2<*, *, *>,
                    composer,
                    ComposeHelpers.updateChangedFlags(1)
                )
            }
            5 -> {
                val composer = p1 as Composer
                // Selection container: the modifier comes from first, the selection state from
                // second and the content from third.
                TextComposables.selectionContainer(
                    first as Modifier,
                    second as SelectionState,
                    third as ComposableLambda,
                    composer,
                    ComposeHelpers.updateChangedFlags(385)
                )
            }
            6 -> {
                val composer = p1 as Composer
                // The label in first, the view model in second and the handler in third are passed
                // on to build the button.
                SharedComposables.evaButton(
                    first as String,
                    second as EvaButtonView,
                    third as EvaButtonHandler,
                    composer,
                    ComposeHelpers.updateChangedFlags(65)
                )
            }
            7 -> {
                val composer = p1 as Composer
                // model and stepModel are the values the onboarding-step constructor stores as
                // first and second, and its onEvent becomes third.
                val model = first as OnboardingStepContentModel
                val stepModel = second as OnboardingStepModel
                val onboardingDefaults = OnboardingDefaults.INSTANCE
                screens.ScreenComposables.onboardingStep(
                    model,
                    stepModel,
                    third as ComposeLambda,
                    composer,
                    ComposeHelpers.updateChangedFlags(9)
                )
            }
            8 -> {
                val composer = p1 as Composer
                // Navigator, image source and content lambda are forwarded to build the onboarding
                // list.
                screens.ScreenComposables.onboardingList(
                    first as Navigator,
                    second as ImageSource,
                    third as ComposableLambda,
                    composer,
                    ComposeHelpers.updateChangedFlags(457)
                )
            }
            9 -> {
                val composer = p1 as Composer
                // Debug flight input row: input data from first, shared debug state from second,
                // actions from third.
                SharedComposables.flightInputRow(
                    first as FlightInput,
                    second as DebugState,
                    third as DebugActions,
                    composer,
                    ComposeHelpers.updateChangedFlags(1)
                )
            }
            10 -> {
                val composer = p1 as Composer
                // Date picker: the initial Date from first, a no-argument callback from second and
                // a one-argument callback from third.
                DatePickers.datePicker(
                    first as Date,
                    second as Function0<*>,
                    third as Function1<*, *>,
                    composer,
                    ComposeHelpers.updateChangedFlags(9)
                )
            }
            11 -> {
                val composer = p1 as Composer
                // Debug item row, built from the same DebugState and DebugActions pairing as case
                // 9.
                DebugItems.itemRow(
                    first as Item,
                    second as DebugState,
                    third as DebugActions,
                    composer,
                    ComposeHelpers.updateChangedFlags(9)
                )
            }
            12 -> {
                // The renderer held in first draws the screen DTO from second using the page state
                // in third.
                val composer = p1 as Composer
                (first as OnboardingScreenRenderer).render(
                    second as OnBoardingScreenDto,
                    third as PageState,
                    composer,
                    ComposeHelpers.updateChangedFlags(521)
                )
            }
            13 -> {
                val composer = p1 as Composer
                // Titled section: title string, section content and click action, always
                // recomposed through the helper.
                Components.titledSection(
                    first as String,
                    second as SectionContent,
                    third as ClickAction,
                    composer,
                    ComposeHelpers.updateChangedFlags(1)
                )
            }
            14 -> {
                // The ReelsComposables instance in first renders the card for the DTO in second
                // with the list state in third.
                val composer = p1 as Composer
                (first as ReelsComposables).reelCard(
                    second as ReelsDto,
                    third as ListState,
                    composer,
                    ComposeHelpers.updateChangedFlags(9)
                )
            }
            15 -> {
                val composer = p1 as Composer
                // Trip screen: navigation entry, view model and the object in third are forwarded
                // together.
                AppComposables.tripScreen(
                    first as NavigationEntry,
                    second as TripsViewModel,
                    third as androidx.activity.s_2,
                    composer,
                    ComposeHelpers.updateChangedFlags(585)
                )
            }
            16 -> {
                val composer = p1 as Composer
                // changed is read once and checked against mask 0xb, not 3 as in several other
                // cases. Example: changed 2 gives 2 and can skip; changed 10 gives 10 and 0xb =
                // 10, so the tooltip is rebuilt.
                val changed = (p2 as Number).toInt()
                val state = first as TripModeState
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // Title and subtitle follow the same null-safe chain from state.home. A missing
                // home, header, share button or tooltip yields null for both, and that null
                // reaches shareTooltip.
                val title = state.home?.header?.shareButton?.tooltip?.title
                val subtitle = state.home?.header?.shareButton?.tooltip?.subtitle
                // The tooltip controller and coroutine scope come from second and third; the last
                // argument is the fixed constant 4608 rather than a value from updateChangedFlags.
                ScreenParts.shareTooltip(
                    title,
                    subtitle,
                    second as TooltipController,
                    third as CoroutineScope,
                    composer,
                    4608
                )
            }
            17 -> {
                val composer = p1 as Composer
                // Reel card body, using the same 0xb skip mask as case 16.
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                val fullWidth = androidx.compose.foundation.layout.a_2.h(
                    androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                )
                // The value 12 is used both for the card helper here and as the width of the
                // spacer between image and details.
                val largeSpacing = 12f
                val cardModifier = androidx.compose.foundation.layout.a_2.l(fullWidth, largeSpacing)
                // first is the ReelsDto, second the typography whose label, title and body styles
                // feed the texts below, and third the translator used only for the comment count.
                val dto = first as ReelsDto
                val typography = second as AppTypography
                val labelStyle = typography.label
                val titleStyle = typography.title
                val bodyStyle = typography.body
                val translator = third as Translator

                // Card row: image on the left, offer details on the right.
                val rowPolicy = Rows.measurePolicy(Arrangements.START, Alignments.TOP, composer, 0)
                // Node nesting for this card: row, then image box, spacer and info column. The
                // info column holds two texts, a rating row with the badge box, and a price column
                // holding a price row. Each startReusableNode below is matched by one end(true).
                val impl = composer as ComposerImpl
                val rowHash = impl.compoundKeyHash
                val rowLocals = impl.currentLocals()
                val rowModifier = ComposedModifiers.materialize(cardModifier, composer)
                val nodeFactory = NodeProperties.CONSTRUCTOR
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = NodeProperties.SET_MEASURE_POLICY
                ComposeHelpers.setNodeProperty(rowPolicy, setMeasurePolicy, composer)
                val setLocals = NodeProperties.SET_LOCALS
                ComposeHelpers.setNodeProperty(rowLocals, setLocals, composer)
                val setKeyHash = NodeProperties.SET_KEY_HASH
                // Same key-hash rule as every node here: written on insert or when the remembered
                // hash differs.
                if (impl.inserting || impl.rememberedValue() != rowHash) {
                    NodeKeyHash.update(rowHash, impl, rowHash, setKeyHash)
                }
                val setModifier = NodeProperties.SET_MODIFIER
                ComposeHelpers.setNodeProperty(rowModifier, setModifier, composer)

                // Image box: 105 goes to the size helper, and the clip shape uses rounded corners
                // of 8.
                val imageSizeModifier = androidx.compose.foundation.layout.d_2.p(modifier, 105f)
                // Value 8 is reused for the image corners and for the gaps in the info column,
                // rating row and price row.
                val smallSpacing = 8f
                val clippedModifier = com.bumptech.glide.d_2.g(imageSizeModifier, RoundedCorners.shape(smallSpacing))
                val topStart = Alignments.TOP_START
                val imageBoxPolicy = Boxes.measurePolicy(topStart, false)
                val imageBoxHash = impl.compoundKeyHash
                val imageBoxLocals = impl.currentLocals()
                val imageBoxModifier = ComposedModifiers.materialize(clippedModifier, composer)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                ComposeHelpers.setNodeProperty(imageBoxPolicy, setMeasurePolicy, composer)
                ComposeHelpers.setNodeProperty(imageBoxLocals, setLocals, composer)
                if (impl.inserting || impl.rememberedValue() != imageBoxHash) {
                    NodeKeyHash.update(imageBoxHash, impl, imageBoxHash, setKeyHash)
                }
                ComposeHelpers.setNodeProperty(imageBoxModifier, setModifier, composer)
                // imageUrl is null when offerInfo or its imageUrl is missing, and it is passed to
                // remoteImage unchanged.
                val imageUrl = dto.offerInfo?.imageUrl
                val fillElement: FillElement = androidx.compose.foundation.layout.d_2.c
                // Replace group around the image call, closed by end(false) before the image box's
                // end(true).
                impl.startReplaceGroup(-941517612)
                // The loader comes from the composition local. When none is provided, a new one is
                // created from the LocalContext context on this call.
                val imageLoader = impl.consume(ImageLoaderLocals.LOCAL) as ImageLoader?
                screens.ScreenComposables.remoteImage(
                    imageUrl,
                    imageLoader ?: ImageLoaders.create(impl.consume(LocalContext) as Context),
                    fillElement,
                    impl,
                    12586552,
                    0
                )
                impl.end(false)
                // Closes the image box; the card row stays open for the spacer and the info
                // column.
                impl.end(true)

                // Spacer between image and details, sized with largeSpacing (12).
                Spacers.spacer(androidx.compose.foundation.layout.d_2.p(modifier, largeSpacing), composer)

                // Info column: modifier from RowModifiers.expand, children 8 apart and aligned to
                // the start.
                val infoModifier = RowModifiers.expand(modifier)
                val itemSpacing = Arrangements.spacedBy(smallSpacing)
                val start = Alignments.START
                val infoPolicy = Columns.measurePolicy(itemSpacing, start, composer, 6)
                val infoHash = impl.compoundKeyHash
                val infoLocals = impl.currentLocals()
                val infoNodeModifier = ComposedModifiers.materialize(infoModifier, composer)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                ComposeHelpers.setNodeProperty(infoPolicy, setMeasurePolicy, composer)
                ComposeHelpers.setNodeProperty(infoLocals, setLocals, composer)
                if (impl.inserting || impl.rememberedValue() != infoHash) {
                    NodeKeyHash.update(infoHash, impl, infoHash, setKeyHash)
                }
                ComposeHelpers.setNodeProperty(infoNodeModifier, setModifier, composer)
                // Missing offerInfo or destination shows "-" instead of an empty text.
                val destination = dto.offerInfo?.destination ?: "-"
                Texts.text(
                    destination, null, AppComposables.colorOf(R.color.neutral_800, composer), 0L, null, 0L, null, 0L,
                    0, false, 0, 0, bodyStyle, composer, 0, 0, 65530
                )
                // Title falls back to "-" like the destination.
                val title = dto.offerInfo?.title ?: "-"
                Texts.text(
                    title, null, AppComposables.colorOf(R.color.neutral_800, composer), 0L, null, 0L, null, 0L,
                    2, false, 1, 0, titleStyle, composer, 0, 3120, 55290
                )

                // Rating badge, rating name and comment count.
                val centerVertically = Alignments.CENTER_VERTICALLY
                // Rating row: children 8 apart and centered vertically. Its modifier is the plain
                // base modifier.
                val ratingRowPolicy = Rows.measurePolicy(Arrangements.spacedBy(smallSpacing), centerVertically, composer, 54)
                val ratingRowHash = impl.compoundKeyHash
                val ratingRowLocals = impl.currentLocals()
                val ratingRowModifier = ComposedModifiers.materialize(modifier, composer)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                ComposeHelpers.setNodeProperty(ratingRowPolicy, setMeasurePolicy, composer)
                ComposeHelpers.setNodeProperty(ratingRowLocals, setLocals, composer)
                if (impl.inserting || impl.rememberedValue() != ratingRowHash) {
                    NodeKeyHash.update(ratingRowHash, impl, ratingRowHash, setKeyHash)
                }
                ComposeHelpers.setNodeProperty(ratingRowModifier, setModifier, composer)
                // The badge, name and separator are emitted only when offerInfo, reviews and
                // rating are all present. The replace group keyed 810071964 wraps this conditional
                // part.
                val rating = dto.offerInfo?.reviews?.rating
                impl.startReplaceGroup(810071964)
                if (rating != null) {
                    // The text comes from Double.toString. Example: a rating of 8.5 prints "8.5"
                    // and a whole rating of 9 prints "9.0".
                    val ratingValue = rating.toDouble()
                    // The !! assertions hold because rating was reached through both offerInfo and
                    // reviews just above.
                    val badgeColor = com.google.common.reflect.w_2.p(dto.offerInfo!!.reviews!!.color, composer)
                    val badgePadding = 6f
                    // Badge modifier: the review color and a rounded shape of 6 go to the inner
                    // helper, and 6 is passed again to the outer helper.
                    val badgeModifier = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.a_2.b(modifier, badgeColor, RoundedCorners.shape(badgePadding)),
                        badgePadding
                    )
                    val badgePolicy = Boxes.measurePolicy(topStart, false)
                    val badgeHash = impl.compoundKeyHash
                    val badgeLocals = impl.currentLocals()
                    val badgeNodeModifier = ComposedModifiers.materialize(badgeModifier, composer)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    ComposeHelpers.setNodeProperty(badgePolicy, setMeasurePolicy, composer)
                    ComposeHelpers.setNodeProperty(badgeLocals, setLocals, composer)
                    if (impl.inserting || impl.rememberedValue() != badgeHash) {
                        NodeKeyHash.update(badgeHash, impl, badgeHash, setKeyHash)
                    }
                    ComposeHelpers.setNodeProperty(badgeNodeModifier, setModifier, composer)
                    // Rating text in white, using the label style copied with an 11 sp size.
                    Texts.text(
                        ratingValue.toString(), null, ColorValues.WHITE, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        TextAppearance.copy(labelStyle, 0L, Units.sp(11), null, null, 0L, 0L, null, null, 16777213),
                        composer, 384, 0, 65530
                    )
                    // Closes the badge box, so the rating name and separator become siblings of
                    // the badge in the rating row.
                    impl.end(true)
                    val ratingName = dto.offerInfo!!.reviews!!.ratingName
                    // ratingName is drawn in the review color. The separator after it appears only
                    // when totalComments is also present, so it needs rating, ratingName and
                    // totalComments all set.
                    if (ratingName != null) {
                        Texts.text(
                            ratingName, null,
                            com.google.common.reflect.w_2.p(dto.offerInfo!!.reviews!!.color, composer), 0L,
                            null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 65530
                        )
                        if (dto.offerInfo!!.reviews!!.totalComments != null) {
                            Texts.text(
                                "\u2022", null, AppComposables.colorOf(R.color.neutral_800, composer), 0L, null, 0L,
                                null, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 65530
                            )
                        }
                    }
                }
                // Closes the rating replace group. The comment count sits outside it, so it shows
                // even when rating is null.
                impl.end(false)
                val totalComments = dto.offerInfo?.reviews?.totalComments
                impl.startReplaceGroup(1819823648)
                if (totalComments != null) {
                    val commentCount = totalComments.toInt()
                    // More than one comment uses the plural key; 1, 0 or a negative count uses the
                    // single key. Example: 3 gives "3 " followed by the plural translation.
                    val commentsKey = if (commentCount > 1) "reels.comments.plural" else "reels.comments.single"
                    // translator must be a TranslatorImpl, or the cast throws when a count is
                    // present.
                    Texts.text(
                        commentCount.toString() + " " + (translator as TranslatorImpl).translate(commentsKey), null,
                        AppComposables.colorOf(R.color.neutral_800, composer), 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        bodyStyle, composer, 0, 0, 65530
                    )
                }
                impl.end(false)
                // Closes the rating row after the comment group, so the count is its last child.
                impl.end(true)

                // Price block: message, total price and highlighted price.
                val priceColumnPolicy = Columns.measurePolicy(Arrangements.spacedBy(4f), start, composer, 6)
                // Price column: children 4 apart, aligned to the start, still inside the info
                // column.
                val priceColumnHash = impl.compoundKeyHash
                val priceColumnLocals = impl.currentLocals()
                val priceColumnModifier = ComposedModifiers.materialize(modifier, composer)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                ComposeHelpers.setNodeProperty(priceColumnPolicy, setMeasurePolicy, composer)
                ComposeHelpers.setNodeProperty(priceColumnLocals, setLocals, composer)
                if (impl.inserting || impl.rememberedValue() != priceColumnHash) {
                    NodeKeyHash.update(priceColumnHash, impl, priceColumnHash, setKeyHash)
                }
                ComposeHelpers.setNodeProperty(priceColumnModifier, setModifier, composer)
                // Missing price message shows "-".
                val message = dto.offerInfo?.priceBox?.message ?: "-"
                Texts.text(
                    message, null, AppComposables.colorOf(R.color.neutral_800, composer), 0L, null, 0L, null, 0L,
                    0, false, 0, 0, bodyStyle, composer, 0, 0, 65530
                )
                val priceRowPolicy = Rows.measurePolicy(Arrangements.spacedBy(smallSpacing), centerVertically, composer, 54)
                val priceRowHash = impl.compoundKeyHash
                val priceRowLocals = impl.currentLocals()
                val priceRowModifier = ComposedModifiers.materialize(modifier, composer)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                ComposeHelpers.setNodeProperty(priceRowPolicy, setMeasurePolicy, composer)
                ComposeHelpers.setNodeProperty(priceRowLocals, setLocals, composer)
                if (impl.inserting || impl.rememberedValue() != priceRowHash) {
                    NodeKeyHash.update(priceRowHash, impl, priceRowHash, setKeyHash)
                }
                ComposeHelpers.setNodeProperty(priceRowModifier, setModifier, composer)
                // A missing currency mask becomes an empty string. priceTotal may be null and is
                // passed to StringJoins.join as is.
                val currencyMask = dto.offerInfo?.priceBox?.currencyMask ?: ""
                val priceTotal = dto.offerInfo?.priceBox?.priceTotal
                Texts.text(
                    StringJoins.join(currencyMask, priceTotal), null, AppComposables.colorOf(R.color.neutral_800, composer),
                    0L, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65530
                )
                val priceHighlighted = dto.offerInfo?.priceBox?.priceHighlighted
                // The highlighted price is drawn only when present, as styled text rather than
                // plain text.
                if (priceHighlighted != null) {
                    val builder = StyledTextBuilder()
                    // The highlight style is pushed onto the builder, and the returned index is
                    // what pop uses below.
                    val styleIndex = builder.pushStyle(SpanAppearance.copy(typography.highlight, 0L, 61439))
                    // The finally pops the pushed style even if appending throws, so the builder's
                    // style stack is balanced before build().
                    try {
                        val highlightedMask = dto.offerInfo!!.priceBox!!.currencyMask
                        // A null mask counts as empty. Example: mask "$" with highlighted "120"
                        // gives "$120", and no mask gives "120".
                        val highlightedText = (highlightedMask ?: "") + priceHighlighted
                        builder.text.append(highlightedText)
                    } finally {
                        builder.pop(styleIndex)
                    }
                    Texts.annotatedText(
                        builder.build(), null, AppComposables.colorOf(R.color.neutral_800, composer), 0L, 0L, null, 0L,
                        0, false, 0, 0, null, null, bodyStyle, composer, 0, 0, 131066
                    )
                }
                // The four ends close, in order, the price row, the price column, the info column
                // and the card row.
                impl.end(true)
                impl.end(true)
                impl.end(true)
                impl.end(true)
            }
            18 -> {
                val composer = p1 as Composer
                // Container from a lambda in first, a modifier in second and a lambda in third,
                // with flags from updateChangedFlags(391).
                Containers.container(
                    first as ComposableLambda,
                    second as Modifier,
                    third as ComposableLambda,
                    composer,
                    ComposeHelpers.updateChangedFlags(391)
                )
            }
            19 -> {
                val composer = p1 as Composer
                // Dialog-style layout, skipped under the low-two-bits rule with a skipping
                // composer.
                if (((p2 as Number).toInt() and 3) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // SPACE_BETWEEN places the weighted content box first and the buttons box last in
                // the column.
                val columnArrangement = Arrangements.SPACE_BETWEEN
                val content = first as ComposableLambda
                val buttons = second as Function2<*, *, *>
                val buttonContent = third as ComposableLambda
                val columnPolicy = Columns.measurePolicy(columnArrangement, Alignments.START, composer, 6)
                val impl = composer as ComposerImpl
                val columnHash = impl.compoundKeyHash
                val columnLocals = impl.currentLocals()
                val columnModifier = ComposedModifiers.materialize(modifier, composer)
                val nodeFactory = NodeProperties.CONSTRUCTOR
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = NodeProperties.SET_MEASURE_POLICY
                ComposeHelpers.setNodeProperty(columnPolicy, setMeasurePolicy, composer)
                val setLocals = NodeProperties.SET_LOCALS
                ComposeHelpers.setNodeProperty(columnLocals, setLocals, composer)
                val setKeyHash = NodeProperties.SET_KEY_HASH
                if (impl.inserting || impl.rememberedValue() != columnHash) {
                    NodeKeyHash.update(columnHash, impl, columnHash, setKeyHash)
                }
                val setModifier = NodeProperties.SET_MODIFIER
                ComposeHelpers.setNodeProperty(columnModifier, setModifier, composer)

                // Content takes the remaining height of the column.
                if (!(weight > 0.0)) {
                    // With weight held at 1.0 the check passes and the clamp keeps 1.0. A weight
                    // of 0, a negative value or NaN would throw here, because NaN > 0 is false.
                    val message = "invalid weight " + weight + "; must be greater than zero"
                    throw IllegalArgumentException(message)
                }
                val weightElement = LayoutWeightElement(
                    if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight,
                    false
                )
                modifier.then(weightElement)
                val topStart = Alignments.TOP_START
                val contentPolicy = Boxes.measurePolicy(topStart, false)
                val contentHash = impl.compoundKeyHash
                val contentLocals = impl.currentLocals()
                // The content box's modifier is the weight element itself, materialized like the
                // other node modifiers.
                val contentModifier = ComposedModifiers.materialize(weightElement, composer)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                ComposeHelpers.setNodeProperty(contentPolicy, setMeasurePolicy, composer)
                ComposeHelpers.setNodeProperty(contentLocals, setLocals, composer)
                if (impl.inserting || impl.rememberedValue() != contentHash) {
                    NodeKeyHash.update(contentHash, impl, contentHash, setKeyHash)
                }
                ComposeHelpers.setNodeProperty(contentModifier, setModifier, composer)
                // Content runs with the shared ColumnScopeImpl as receiver and changed flags 6.
                content.invoke(columnScope, composer, 6)
                // Closes the content box before the buttons box opens, so both are direct children
                // of the column.
                impl.end(true)

                val endAlignment = Alignments.END
                // Buttons box: aligned to the end, with DialogDefaults.BUTTON_PADDING passed to
                // the helper.
                val buttonsModifier = androidx.compose.foundation.layout.a_2.k(
                    HorizontalAlignElement(endAlignment),
                    DialogDefaults.BUTTON_PADDING
                )
                val buttonsPolicy = Boxes.measurePolicy(topStart, false)
                val buttonsHash = impl.compoundKeyHash
                val buttonsLocals = impl.currentLocals()
                val buttonsNodeModifier = ComposedModifiers.materialize(buttonsModifier, composer)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                ComposeHelpers.setNodeProperty(buttonsPolicy, setMeasurePolicy, composer)
                ComposeHelpers.setNodeProperty(buttonsLocals, setLocals, composer)
                if (impl.inserting || impl.rememberedValue() != buttonsHash) {
                    NodeKeyHash.update(buttonsHash, impl, buttonsHash, setKeyHash)
                }
                ComposeHelpers.setNodeProperty(buttonsNodeModifier, setModifier, composer)
                val tokenDefault = TokenDefaults.DEFAULT
                // Buttons are wrapped in a remembered composable lambda keyed 642347978 holding
                // buttons and buttonContent. They are drawn with a color token and a typography
                // token provided around them.
                ContentProviders.provideStyle(
                    ColorTokens.color(26, composer),
                    TypographyTokens.style(10, composer),
                    ComposableLambdas.rememberComposableLambda(642347978, DialogButtonsLambda(buttons, buttonContent, 1), composer),
                    composer,
                    384
                )
                // Closes the buttons box and then the column.
                impl.end(true)
                impl.end(true)
            }
            20 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // Scroll column: first's modifier gets Paddings.VERTICAL through the helper, then
                // another helper, then verticalScroll bound to the ScrollState in second.
                val scrollModifier = ScrollModifiers.verticalScroll(
                    androidx.compose.foundation.layout.a_2.q(
                        androidx.compose.foundation.layout.a_2.n(first as Modifier, 0.0f, Paddings.VERTICAL, 1)
                    ),
                    second as ScrollState
                )
                val content = third as ComposableLambda
                // Column children are stacked from the top and aligned to the start.
                val columnPolicy = Columns.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0)
                val impl = composer as ComposerImpl
                val columnHash = impl.compoundKeyHash
                val columnLocals = impl.currentLocals()
                val columnModifier = ComposedModifiers.materialize(scrollModifier, composer)
                val nodeFactory = NodeProperties.CONSTRUCTOR
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                ComposeHelpers.setNodeProperty(columnPolicy, NodeProperties.SET_MEASURE_POLICY, composer)
                ComposeHelpers.setNodeProperty(columnLocals, NodeProperties.SET_LOCALS, composer)
                val setKeyHash = NodeProperties.SET_KEY_HASH
                if (impl.inserting || impl.rememberedValue() != columnHash) {
                    NodeKeyHash.update(columnHash, impl, columnHash, setKeyHash)
                }
                ComposeHelpers.setNodeProperty(columnModifier, NodeProperties.SET_MODIFIER, composer)
                // Content runs inside the scrolling column with the shared column scope.
                content.invoke(columnScope, composer, 6)
                impl.end(true)
            }
            21 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                val transitionState = first as TransitionState
                // Tooltip box modifier is built with ComposedModifiers.composed over a
                // TooltipLambda holding the transition state, and is materialized below like the
                // others.
                val tooltipModifier = ComposedModifiers.composed(modifier, TooltipLambda(transitionState, 0))
                val content = second as ComposableLambda
                val tooltipHost = third as TooltipHost
                val boxPolicy = Boxes.measurePolicy(Alignments.TOP_START, false)
                val impl = composer as ComposerImpl
                val boxHash = impl.compoundKeyHash
                val boxLocals = impl.currentLocals()
                val boxModifier = ComposedModifiers.materialize(tooltipModifier, composer)
                val nodeFactory = NodeProperties.CONSTRUCTOR
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                ComposeHelpers.setNodeProperty(boxPolicy, NodeProperties.SET_MEASURE_POLICY, composer)
                ComposeHelpers.setNodeProperty(boxLocals, NodeProperties.SET_LOCALS, composer)
                val setKeyHash = NodeProperties.SET_KEY_HASH
                if (impl.inserting || impl.rememberedValue() != boxHash) {
                    NodeKeyHash.update(boxHash, impl, boxHash, setKeyHash)
                }
                ComposeHelpers.setNodeProperty(boxModifier, NodeProperties.SET_MODIFIER, composer)
                // Content receives tooltipHost as its receiver, not a column scope.
                content.invoke(tooltipHost, composer, 6)
                impl.end(true)
            }
            22 -> {
                val composer = p1 as Composer
                // The lifecycle in first, the one-argument callback in second and the function in
                // third are forwarded without a skip check.
                ScreenParts.lifecycleEffect(
                    first as androidx.lifecycle.z_2,
                    second as Function1<*, *>,
                    third as Function0<*>,
                    composer,
                    ComposeHelpers.updateChangedFlags(1)
                )
            }
            // drawContainer returns on its own; other cases reach the final return.
            23 -> return drawContainer(p1, p2)
            24 -> {
                val composer = p1 as Composer
                // Cross-selling card: the model, the actions and an Android Context are forwarded.
                ScreenParts.crossSellingCard(
                    first as XSellingTMModel,
                    second as XSellingActions,
                    third as Context,
                    composer,
                    ComposeHelpers.updateChangedFlags(585)
                )
            }
            else -> {
                // Tab row, used for lambdaId 25 and any other id not matched above.
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                val tabItems = first as List<*>
                // Same 0xb skip mask as cases 16 and 17.
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                val unselectedColor = AppComposables.colorOf(R.color.neutrals_neutral_700, composer)
                val impl = composer as ComposerImpl
                // Replace group around the selected-color lookup, so the lookup that happens only
                // for more than one tab has its own group.
                impl.startReplaceGroup(417809742)
                // With one tab the selected color equals the unselected color, so a lone tab is
                // not highlighted. Otherwise primary_500 is used.
                val selectedColor = if (tabItems.size == 1) unselectedColor else AppComposables.colorOf(R.color.primary_500, impl)
                impl.end(false)
                val configuration = impl.consume(LocalConfiguration) as Configuration
                // Width budget is the screen width in dp minus 32; 360 dp gives 328. Four or more
                // tabs use screenWidthDp / 2.8 truncated instead: 360 gives 128 each, without the
                // 32 margin.
                val availableWidth = configuration.screenWidthDp.toFloat() - 32
                // Tab width depends on how many tabs share the screen.
                val tabModifier: Modifier = when (tabItems.size) {
                    // One tab keeps the base modifier, with no fixed width.
                    1 -> modifier
                    // Two tabs each get availableWidth / 2, which is 164 on a 360 dp screen.
                    2 -> androidx.compose.foundation.layout.d_2.p(
                        androidx.compose.foundation.layout.a_2.p(modifier, 0.0f, 0.0f, 8f, 0.0f, 11),
                        availableWidth / 2
                    )
                    // Three tabs each get availableWidth / 3, about 109.3 on a 360 dp screen. An
                    // empty list takes the last branch, but the loop below then emits nothing.
                    3 -> androidx.compose.foundation.layout.d_2.p(
                        androidx.compose.foundation.layout.a_2.p(modifier, 0.0f, 0.0f, 8f, 0.0f, 11),
                        availableWidth / 3
                    )
                    else -> androidx.compose.foundation.layout.d_2.p(
                        androidx.compose.foundation.layout.a_2.p(modifier, 0.0f, 0.0f, 8f, 0.0f, 11),
                        (configuration.screenWidthDp / 2.8).toInt().toFloat()
                    )
                }
                // selectedIndex's value is read as a Number; typography is passed into each tab's
                // content lambda.
                val selectedIndex = second as ObservableValue<*>
                val typography = third as AppTypography
                // Each tab becomes a box holding a row. The row holds the tab and, except for the
                // last item, a divider.
                tabItems.forEachIndexed { index, item ->
                    val tab = item as TabItem
                    val wrapModifier = androidx.compose.foundation.layout.d_2.s(modifier, Alignments.CENTER, 2)
                    val boxPolicy = Boxes.measurePolicy(Alignments.TOP_START, false)
                    val boxHash = impl.compoundKeyHash
                    val boxLocals = impl.currentLocals()
                    val boxModifier = ComposedModifiers.materialize(wrapModifier, impl)
                    val nodeFactory = NodeProperties.CONSTRUCTOR
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = NodeProperties.SET_MEASURE_POLICY
                    ComposeHelpers.setNodeProperty(boxPolicy, setMeasurePolicy, impl)
                    val setLocals = NodeProperties.SET_LOCALS
                    ComposeHelpers.setNodeProperty(boxLocals, setLocals, impl)
                    val setKeyHash = NodeProperties.SET_KEY_HASH
                    if (impl.inserting || impl.rememberedValue() != boxHash) {
                        NodeKeyHash.update(boxHash, impl, boxHash, setKeyHash)
                    }
                    val setModifier = NodeProperties.SET_MODIFIER
                    ComposeHelpers.setNodeProperty(boxModifier, setModifier, impl)

                    val rowPolicy = Rows.measurePolicy(Arrangements.START, Alignments.TOP, impl, 0)
                    val rowHash = impl.compoundKeyHash
                    val rowLocals = impl.currentLocals()
                    val rowModifier = ComposedModifiers.materialize(modifier, impl)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    ComposeHelpers.setNodeProperty(rowPolicy, setMeasurePolicy, impl)
                    ComposeHelpers.setNodeProperty(rowLocals, setLocals, impl)
                    if (impl.inserting || impl.rememberedValue() != rowHash) {
                        NodeKeyHash.update(rowHash, impl, rowHash, setKeyHash)
                    }
                    ComposeHelpers.setNodeProperty(rowModifier, setModifier, impl)

                    // A tab is selected when the observable's value, read as a Number, equals its
                    // index.
                    val isSelected = (selectedIndex.value as Number).toInt() == index
                    val indexKey: Int = index
                    val stateChanged = impl.changed(selectedIndex)
                    // The non-short-circuit or runs both changed calls on every pass, keeping the
                    // composer's slots in a fixed order.
                    val invalid = impl.changed(indexKey) or stateChanged
                    var onClick = impl.rememberedValue()
                    // onClick is rebuilt when selectedIndex or index changed, or on first
                    // composition when the remembered value is EMPTY.
                    if (invalid || onClick === ComposerConstants.EMPTY) {
                        // The new click lambda captures the observable and this tab's index, and
                        // is stored as the remembered value.
                        onClick = SelectTabLambda(selectedIndex, index)
                        impl.updateRememberedValue(onClick)
                    }
                    // Tab content is a composable lambda keyed 213228565 wrapping ContentLambda
                    // with this tab and the typography.
                    Tabs.tab(
                        isSelected,
                        onClick as Function0<*>,
                        tabModifier,
                        false,
                        ComposableLambdas.composableLambda(213228565, ContentLambda(15, tab, typography), impl),
                        selectedColor,
                        unselectedColor,
                        impl,
                        24576
                    )
                    // Divider after every tab but the last one.
                    if (tab != tabItems.last()) {
                        // Divider: a thin box in neutrals_neutral_100 with a rectangular shape and
                        // a vertical alignment element. The check above compares by equality, so
                        // any tab equal to the last item also gets no divider.
                        Boxes.box(
                            androidx.compose.foundation.a_2.b(
                                androidx.compose.foundation.layout.d_2.p(
                                    androidx.compose.foundation.layout.d_2.c(modifier, 0.8f),
                                    1f
                                ).then(VerticalAlignElement()),
                                AppComposables.colorOf(R.color.neutrals_neutral_100, impl),
                                Rectangles.SHAPE
                            ),
                            impl,
                            0
                        )
                    }
                    // Closes this tab's row and then its box.
                    impl.end(true)
                    impl.end(true)
                }
            }
        }
        // All cases except 23 return Unit here.
        return Unit
    }

    /**
     * Onboarding-step constructor: stores model, stepModel and onEvent as first, second and third
     * with lambdaId 7; flags is not kept.
     */
    constructor(
        model: OnboardingStepContentModel,
        stepModel: OnboardingStepModel,
        onEvent: ComposeLambda,
        flags: Int
    ) : this(model as Any, stepModel, onEvent, 7) {
        val onboardingDefaults = OnboardingDefaults.INSTANCE
    }

    /**
     * The extra flags argument is dropped and lambdaId is used as given.
     */
    constructor(first: Any?, second: Any?, third: Any?, flags: Int, lambdaId: Int) :
        this(first, second, third, lambdaId)

    /**
     * Tab-row constructor: typography becomes third and lambdaId is 25, which invoke handles in
     * its else branch; flags is not kept.
     */
    constructor(tabItems: List<*>, selectedIndex: ObservableValue<*>, flags: Int, typography: AppTypography) :
        this(tabItems, selectedIndex, typography, 25)
}
