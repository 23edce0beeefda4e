/*
 * Bundles several two-argument Compose callbacks in one class. Each constructor stores up to six
 * values plus an int and fixes variant, and invoke casts those values back to the types that
 * variant needs. Variant 2 calls ScaffoldDefaults.scaffoldLayout, and variant 4 is a scaffold
 * measure step that subcomposes and measures the top bar, snackbar, FAB, bottom bar and body, then
 * hands every placeable and offset to ScaffoldMeasurePolicy. Variant 4 builds a variant 3 instance
 * as the body content, which turns the measured bar heights into PaddingValues for the caller's
 * content. Variant 1 shows TripModeScreen content with a remembered UrlCallback, variant 0
 * forwards to a ComposableLambda, and every other value renders through AnalyticsTracker.
 */
package app.home

import analytics.AnalyticsTracker
import android.net.Uri
import androidx.compose.foundation.layout.a_2
import androidx.fragment.app.p0_2
import androidx.recyclerview.widget.x0_2
import app.coroutines.UrlCallback
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.home.newHome.domain.HomeProfileUserDto
import content.ContentLayer
import content.ContentSlot
import contentinsets.ContentInsets
import deeplink.ContentLambda
import unit.density.Constraints2
import unit.density.LayoutDirection
import app.ui.InsetsPaddingValues
import insets.InsetsSource
import app.ui.PaddingValues
import kotlin.jvm.internal.Lambda
import measure.MeasureScope
import measure.Placeable
import renderer.CoroutineRenderer
import runtime.ComposeUtils
import runtime.Composer
import runtime.ComposerEmpty
import runtime.ComposerImpl
import runtime.StateFlowHolder
import runtime.StateHolder
import scaffold.ScaffoldDefaults
import scaffold.ScaffoldMeasurePolicy
import scaffold.ScaffoldSlot
import scroll.ScrollState
import app.lambdas.TripModeScreen

/**
 * Several two-argument lambda bodies merged into one class; [variant] selects the body that runs.
 */
class HomeScreenLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    /**
     * Picks the branch of invoke. Constructors set it to 0, 1, 2 or 5, and the eight-argument
     * constructor takes it as given, so variant 3 and variant 4 instances can only come from that
     * constructor.
     */
    @JvmField val variant: Int
    /**
     * Compose changed flags in variants 0, 1, 2 and 5. Variant 3 reads it as the top bar height in
     * pixels, and variant 4 reads it as the FAB position code.
     */
    @JvmField val changed: Int
    /**
     * The slot fields are untyped and their meaning depends on variant. In variant 4, primary is
     * the top bar content, secondary the snackbar, tertiary the FAB, quaternary the insets, extra
     * the bottom bar and context the body lambda.
     */
    @JvmField val primary: Any?
    @JvmField val context: Any?
    @JvmField val secondary: Any?
    @JvmField val tertiary: Any?
    @JvmField val quaternary: Any?
    @JvmField val extra: Any?

    constructor(
        changed: Int,
        primary: Function2<*, *, *>,
        context: ComposableLambda,
        secondary: Function2<*, *, *>,
        tertiary: Function2<*, *, *>,
        quaternary: ContentInsets,
        extra: Function2<*, *, *>
    ) : super(2) {
        // Scaffold-layout variant: when invoked, the stored values are passed to
        // ScaffoldDefaults.scaffoldLayout in this same order.
        variant = 2
        this.changed = changed
        this.primary = primary
        this.context = context
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
        this.extra = extra
    }

    /**
     * p1 is a Composer in every variant except 4, where p1 is the MeasureScope and p2 the
     * Constraints2. Variant 4 returns the layout result, and all other branches return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                // p2 is read above but unused here, because the flags passed on come from the
                // stored changed value.
                val lambda = context as ComposableLambda
                // updateChangedFlags converts the stored flags for the nested call and then bit 1
                // is forced on. The five slot values pass through unchanged.
                val flags = ComposeUtils.updateChangedFlags(changed) or 1
                lambda.invoke(primary, secondary, tertiary, quaternary, extra, composer, flags)
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                // When the masked change bits of p2 (mask 0xb) are exactly 2 and the composer is
                // skipping, the group is skipped, so TripModeScreen is not called again.
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val activity = context as p0_2
                    val uri = primary as Uri
                    val text = secondary as String?
                    val profileUser: HomeProfileUserDto? = ((extra as StateFlowHolder).value as HomeDto).profileUser
                    val isLogged = if (profileUser != null) profileUser.isLogged else false
                    val tertiaryState = tertiary as StateFlowHolder
                    val quaternaryState = quaternary as StateHolder
                    val composerImpl = composer as ComposerImpl
                    // The non-short-circuit or makes both changed calls run, so each state records
                    // its value in the composer.
                    val invalid = composerImpl.changed(tertiaryState) or composerImpl.changed(quaternaryState)
                    var callback = composerImpl.rememberedValue()
                    // The callback is rebuilt when either state object changed or nothing has been
                    // remembered yet (EMPTY). Otherwise the remembered instance is reused across
                    // recompositions.
                    if (invalid || callback === ComposerEmpty.EMPTY) {
                        callback = UrlCallback(24, tertiaryState, quaternaryState)
                        composerImpl.updateRememberedValue(callback)
                    }
                    // Flags example: changed = 0x1C00 gives (0x1C00 shr 3) and 0x380 = 0x380,
                    // which or 0x48 turns into 0x3C8.
                    TripModeScreen.showContent(
                        activity,
                        uri,
                        text,
                        isLogged,
                        callback as Function1<*, *>,
                        composerImpl,
                        ((changed shr 3) and 0x380) or 0x48
                    )
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                // Only the low two bits of p2 are tested here, unlike the 0xb mask in variant 1.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // scaffoldLayout gets the stored changed value, while its last argument is
                    // always 0.
                    ScaffoldDefaults.scaffoldLayout(
                        changed,
                        primary as Function2<*, *, *>,
                        context as ComposableLambda,
                        secondary as Function2<*, *, *>,
                        tertiary as Function2<*, *, *>,
                        quaternary as ContentInsets,
                        extra as Function2<*, *, *>,
                        composer,
                        0
                    )
                }
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                // Built by variant 4, so primary holds the insets, secondary the MeasureScope,
                // tertiary the top bar placeables, changed the top bar height, quaternary the
                // bottom bar placeables and extra the bottom bar height.
                val scope = secondary as MeasureScope
                if ((intValue and 3) == 2 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val insets = primary as InsetsSource
                    val insetsPadding = InsetsPaddingValues(insets, scope)
                    // With no top bar, the insets' top padding is used. Otherwise the measured bar
                    // height replaces it; for example, 168 px at density 2.625 becomes 64 dp.
                    val top = if ((tertiary as ArrayList<*>).isEmpty()) insetsPadding.calculateTopPadding() else scope.toDp(changed)
                    // When bottom bar placeables exist, their height from extra becomes the bottom
                    // padding. Otherwise the insets' bottom padding is used.
                    val bottomBarHeight: Int? = if ((quaternary as ArrayList<*>).isEmpty()) null else extra as Int?
                    val bottom = if (bottomBarHeight != null) {
                        scope.toDp(bottomBarHeight)
                    } else {
                        insetsPadding.calculateBottomPadding()
                    }
                    // Start and end come from the insets padding for the current layout direction;
                    // only top and bottom can be replaced by bar heights.
                    val start = a_2.g(insetsPadding, scope.layoutDirection)
                    val end = a_2.f(insetsPadding, scope.layoutDirection)
                    val padding = PaddingValues(start, top, end, bottom)
                    (context as ComposableLambda).invoke(padding, composer, 0)
                }
                return Unit
            }
            4 -> {
                // Scaffold measurement: measures each slot and places them inside the given constraints.
                val scope = p1 as MeasureScope
                val constraints = (p2 as Constraints2).value
                val insets = quaternary as InsetsSource
                // The layout always takes the maximum width and height of the incoming
                // constraints, whatever the slots measure.
                val layoutWidth = Constraints2.maxWidth(constraints)
                val layoutHeight = Constraints2.maxHeight(constraints)
                // Top bar, bottom bar and body are measured with this copy. Snackbar and FAB use
                // an inset-reduced form of it.
                val looseConstraints = Constraints2.copyDefault(constraints, 0, 0, 0, 0, 10)

                // Slots are subcomposed in a fixed order: top bar, snackbar, FAB, bottom bar,
                // body. The body comes last because its lambda captures the top bar placeables and
                // the bottom bar height.
                val topBarMeasurables = scope.subcompose(ScaffoldSlot.TopBar, primary as Function2<*, *, *>)
                val topBarPlaceables = ArrayList<Placeable>(topBarMeasurables.size)
                val topBarCount = topBarMeasurables.size
                for (index in 0 until topBarCount) {
                    topBarPlaceables.add(topBarMeasurables[index].measure(looseConstraints))
                }
                val tallestTopBar: Placeable?
                if (topBarPlaceables.isEmpty()) {
                    tallestTopBar = null
                } else {
                    // Strict less-than keeps the first of several equally tall placeables. With no
                    // top bar, the height falls back to 0.
                    var tallest = topBarPlaceables[0]
                    var maxHeight = tallest.height
                    for (index in 1..topBarPlaceables.lastIndex) {
                        val candidate = topBarPlaceables[index]
                        if (maxHeight < candidate.height) {
                            maxHeight = candidate.height
                            tallest = candidate
                        }
                    }
                    tallestTopBar = tallest
                }
                val topBarHeight = if (tallestTopBar != null) tallestTopBar.height else 0

                val snackbarMeasurables = scope.subcompose(ScaffoldSlot.Snackbar, secondary as Function2<*, *, *>)
                val snackbarPlaceables = ArrayList<Placeable>(snackbarMeasurables.size)
                val snackbarCount = snackbarMeasurables.size
                for (index in 0 until snackbarCount) {
                    // Snackbar constraints shrink by the left plus right insets horizontally and
                    // by the bottom inset vertically. For example, insets of 16, 16 and 24 px give
                    // offsets of -32 and -24.
                    snackbarPlaceables.add(
                        snackbarMeasurables[index].measure(
                            CoroutineRenderer.offset(
                                -insets.getLeft(scope, scope.layoutDirection) - insets.getRight(scope, scope.layoutDirection),
                                -insets.getBottom(scope),
                                looseConstraints
                            )
                        )
                    )
                }
                val tallestSnackbar: Placeable?
                if (snackbarPlaceables.isEmpty()) {
                    tallestSnackbar = null
                } else {
                    var tallest = snackbarPlaceables[0]
                    var maxHeight = tallest.height
                    for (index in 1..snackbarPlaceables.lastIndex) {
                        val candidate = snackbarPlaceables[index]
                        if (maxHeight < candidate.height) {
                            tallest = candidate
                            maxHeight = candidate.height
                        }
                    }
                    tallestSnackbar = tallest
                }
                val snackbarHeight: Int
                if (tallestSnackbar != null) {
                    snackbarHeight = tallestSnackbar.height
                } else {
                    snackbarHeight = 0
                }
                val widestSnackbar: Placeable?
                if (snackbarPlaceables.isEmpty()) {
                    widestSnackbar = null
                } else {
                    // Width and height maxima are found separately, so they may come from
                    // different snackbars.
                    var widest = snackbarPlaceables[0]
                    var maxWidth = widest.width
                    for (index in 1..snackbarPlaceables.lastIndex) {
                        val candidate = snackbarPlaceables[index]
                        if (maxWidth < candidate.width) {
                            widest = candidate
                            maxWidth = candidate.width
                        }
                    }
                    widestSnackbar = widest
                }
                val snackbarWidth = if (widestSnackbar != null) widestSnackbar.width else 0

                val fabMeasurables = scope.subcompose(ScaffoldSlot.Fab, tertiary as Function2<*, *, *>)
                val fabPlaceables = ArrayList<Placeable>(fabMeasurables.size)
                val fabCount = fabMeasurables.size
                for (index in 0 until fabCount) {
                    // FABs get the same inset-reduced constraints as snackbars.
                    val measured = fabMeasurables[index].measure(
                        CoroutineRenderer.offset(
                            -insets.getLeft(scope, scope.layoutDirection) - insets.getRight(scope, scope.layoutDirection),
                            -insets.getBottom(scope),
                            looseConstraints
                        )
                    )
                    // A FAB with no width or height is left out.
                    val fabPlaceable = if (measured.height == 0 || measured.width == 0) null else measured
                    if (fabPlaceable != null) {
                        fabPlaceables.add(fabPlaceable)
                    }
                }
                // fabPosition reuses changed. A value of 0 puts the FAB at the start edge, 2 or 3
                // puts it at the end edge, and any other value centres it.
                val noFab = fabPlaceables.isEmpty()
                val fabPosition = changed
                val fabPlacement: x0_2?
                if (!noFab) {
                    val widestFab: Placeable?
                    if (fabPlaceables.isEmpty()) {
                        widestFab = null
                    } else {
                        var widest = fabPlaceables[0]
                        var maxWidth = widest.width
                        for (index in 1..fabPlaceables.lastIndex) {
                            val candidate = fabPlaceables[index]
                            if (maxWidth < candidate.width) {
                                maxWidth = candidate.width
                                widest = candidate
                            }
                        }
                        widestFab = widest
                    }
                    // The list is non-empty on this branch, so both the widest and the tallest FAB
                    // exist.
                    val fabWidth = widestFab!!.width
                    val tallestFab: Placeable?
                    if (fabPlaceables.isEmpty()) {
                        tallestFab = null
                    } else {
                        var tallest = fabPlaceables[0]
                        var maxHeight = tallest.height
                        for (index in 1..fabPlaceables.lastIndex) {
                            val candidate = fabPlaceables[index]
                            if (maxHeight < candidate.height) {
                                maxHeight = candidate.height
                                tallest = candidate
                            }
                        }
                        tallestFab = tallest
                    }
                    val fabHeight = tallestFab!!.height
                    val ltr = LayoutDirection.Ltr
                    val fabLeftOffset: Int
                    // Edges flip with layout direction. With width 1080, FAB width 168 and spacing
                    // 42 px, the edges give 42 or 870, and centring gives (1080 - 168) / 2 = 456.
                    if (fabPosition == 0) {
                        if (scope.layoutDirection == ltr) {
                            fabLeftOffset = scope.roundToPx(ScaffoldDefaults.FAB_SPACING)
                        } else {
                            fabLeftOffset = layoutWidth - scope.roundToPx(ScaffoldDefaults.FAB_SPACING) - fabWidth
                        }
                    } else if (fabPosition != 2 && fabPosition != 3) {
                        fabLeftOffset = (layoutWidth - fabWidth) / 2
                    } else if (scope.layoutDirection != ltr) {
                        fabLeftOffset = scope.roundToPx(ScaffoldDefaults.FAB_SPACING)
                    } else {
                        fabLeftOffset = layoutWidth - scope.roundToPx(ScaffoldDefaults.FAB_SPACING) - fabWidth
                    }
                    // Stores the left offset together with the FAB height; the height is read back
                    // below as b.
                    fabPlacement = x0_2(fabLeftOffset, fabHeight)
                } else {
                    fabPlacement = null
                }

                // The bottom bar content is wrapped in a ContentLambda and then a ComposableLambda
                // before subcomposition.
                val bottomBarContent = ContentLambda(extra as Function2<*, *, *>, 3)
                val bottomBarLambda = ComposableLambda(true, -2146438447, bottomBarContent)
                val bottomBarMeasurables = scope.subcompose(ScaffoldSlot.BottomBar, bottomBarLambda)
                val bottomBarPlaceables = ArrayList<Placeable>(bottomBarMeasurables.size)
                val bottomBarCount = bottomBarMeasurables.size
                for (index in 0 until bottomBarCount) {
                    bottomBarPlaceables.add(bottomBarMeasurables[index].measure(looseConstraints))
                }
                val tallestBottomBar: Placeable?
                if (bottomBarPlaceables.isEmpty()) {
                    tallestBottomBar = null
                } else {
                    var tallest = bottomBarPlaceables[0]
                    var maxHeight = tallest.height
                    for (index in 1..bottomBarPlaceables.lastIndex) {
                        val candidate = bottomBarPlaceables[index]
                        if (maxHeight < candidate.height) {
                            maxHeight = candidate.height
                            tallest = candidate
                        }
                    }
                    tallestBottomBar = tallest
                }
                // Unlike the top bar, a missing bottom bar yields null, and both variant 3 and the
                // FAB offset test for it.
                val bottomBarHeight: Int?
                if (tallestBottomBar != null) {
                    bottomBarHeight = tallestBottomBar.height
                } else {
                    bottomBarHeight = null
                }

                val fabOffsetFromBottom: Int?
                if (fabPlacement != null) {
                    val fabHeight = fabPlacement.b
                    val base: Int
                    val spacing: Int
                    // Position 3 ignores the bottom bar. With a bar: 168 + 147 + 42 = 357. Without
                    // one, or at position 3: 42 + 147 + bottom inset 63 = 252.
                    if (bottomBarHeight != null && fabPosition != 3) {
                        base = bottomBarHeight + fabHeight
                        spacing = scope.roundToPx(ScaffoldDefaults.FAB_SPACING)
                    } else {
                        base = scope.roundToPx(ScaffoldDefaults.FAB_SPACING) + fabHeight
                        spacing = insets.getBottom(scope)
                    }
                    fabOffsetFromBottom = spacing + base
                } else {
                    fabOffsetFromBottom = null
                }
                val snackbarOffsetFromBottom: Int
                // The snackbar sits above the FAB, else above the bottom bar, else above the
                // bottom inset; for example, 144 + 357 = 501. With zero snackbar height, the
                // offset is 0.
                if (snackbarHeight != 0) {
                    snackbarOffsetFromBottom = snackbarHeight + (fabOffsetFromBottom ?: (bottomBarHeight ?: insets.getBottom(scope)))
                } else {
                    snackbarOffsetFromBottom = 0
                }

                // The argument order matches the eight-argument constructor, so topBarHeight lands
                // in changed, bottomBarHeight in extra, and the body lambda in context.
                val bodyContent = HomeScreenLambda(
                    insets,
                    scope,
                    topBarPlaceables,
                    topBarHeight,
                    bottomBarPlaceables,
                    bottomBarHeight,
                    context as ComposableLambda,
                    3
                )
                val mainContentLambda = ComposableLambda(true, -1213360416, bodyContent)
                val bodyMeasurables = scope.subcompose(ScaffoldSlot.MainContent, mainContentLambda)
                val bodyPlaceables = ArrayList<Placeable>(bodyMeasurables.size)
                val bodyCount = bodyMeasurables.size
                for (index in 0 until bodyCount) {
                    bodyPlaceables.add(bodyMeasurables[index].measure(looseConstraints))
                }
                // Every placeable list, the FAB placement and the computed offsets go to
                // ScaffoldMeasurePolicy, which is passed to layout as the placement block.
                val placement = ScaffoldMeasurePolicy(
                    bodyPlaceables,
                    topBarPlaceables,
                    snackbarPlaceables,
                    bottomBarPlaceables,
                    fabPlacement,
                    layoutWidth,
                    snackbarWidth,
                    insets,
                    scope,
                    layoutHeight,
                    snackbarOffsetFromBottom,
                    bottomBarHeight,
                    fabPlaceables,
                    fabOffsetFromBottom
                )
                // No alignment lines are reported.
                return scope.layout(layoutWidth, layoutHeight, emptyMap(), placement)
            }
            else -> {
                // Runs for variant 5 and any other unmatched value. Unlike variant 0, bit 1 is
                // ORed in before updateChangedFlags rather than after it.
                val composer = p1 as Composer
                (p2 as Number).toInt()
                AnalyticsTracker.render(
                    primary as ScrollState,
                    secondary as ContentSlot,
                    tertiary as Function1<*, *>,
                    quaternary as ContentLayer,
                    extra as Function1<*, *>,
                    context as ComposableLambda,
                    composer,
                    ComposeUtils.updateChangedFlags(changed or 1)
                )
                return Unit
            }
        }
    }

    constructor(
        context: p0_2,
        primary: Uri,
        secondary: String?,
        tertiary: StateFlowHolder,
        quaternary: StateHolder,
        changed: Int,
        extra: StateFlowHolder
    ) : super(2) {
        // Variant 1: context is the p0_2 passed to TripModeScreen, and tertiary and quaternary are
        // the states captured by UrlCallback. extra is the holder whose HomeDto supplies the login
        // state.
        variant = 1
        this.context = context
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
        this.changed = changed
        this.extra = extra
    }

    constructor(
        context: ComposableLambda,
        primary: Any?,
        secondary: Any?,
        tertiary: Any?,
        quaternary: Any?,
        extra: Any?,
        changed: Int
    ) : super(2) {
        // Variant 0: context is the lambda later invoked with the five slot values and adjusted
        // flags.
        variant = 0
        this.context = context
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
        this.extra = extra
        this.changed = changed
    }

    constructor(
        primary: Any?,
        secondary: Any?,
        tertiary: Any?,
        changed: Int,
        quaternary: Any?,
        extra: Any?,
        context: ComposableLambda,
        variant: Int
    ) : super(2) {
        // The only constructor that takes variant as a parameter; variant 4 uses it to build its
        // variant 3 body with the values in this positional order.
        this.variant = variant
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.changed = changed
        this.quaternary = quaternary
        this.extra = extra
        this.context = context
    }

    constructor(
        primary: ScrollState,
        secondary: ContentSlot,
        tertiary: Function1<*, *>,
        quaternary: ContentLayer,
        extra: Function1<*, *>,
        context: ComposableLambda,
        changed: Int
    ) : super(2) {
        // Variant 5: all six slot values and the flags are handed to AnalyticsTracker.render when
        // invoked.
        variant = 5
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
        this.extra = extra
        this.context = context
        this.changed = changed
    }
}
