/*
 * Supplies composable content for two screens behind one four-argument function type. The private
 * constructor stores a kind code and three untyped slots, and each public constructor fills those
 * slots for its kind. Kind 0 renders the boarding pass content from a view model, a back callback
 * and a navigation controller. Kind 1 lays out one pager page as a node whose graphics layer is
 * scaled by the page's distance from the pager's current position, and then calls the caller's
 * item content inside it.
 */
package app.navigation2

import androidx.activity.OnBackPressedCallback
import app.backpress.BackPressAction
import app.boardingpass.BoardingPassViewModel
import app.navigation.NavigationAction
import components.ScaleGraphicsLayerBlock
import app.util2.ContentManagerJson
import m7.e0_2

/**
 * Compose content lambda: [kind] 0 shows the boarding pass screen, [kind] 1 draws one pager page.
 */
class ComposePagerContent private constructor(
    val kind: Int,
    val pagerState: Any?,
    val content: Any?,
    val pages: Any?
) : (Any?, Any?, Any?, Any?) -> Unit {
    constructor(viewModel: BoardingPassViewModel, onBack: OnBackPressedCallback, navController: e0_2) : this(
        0,
        viewModel,
        onBack,
        navController
    )

    constructor(pagerState: h0.a0_2, pageIndex: Int, content: f1.e_2, pages: List<*>) : this(
        1,
        pagerState,
        content,
        pages
    )

    override fun invoke(receiver: Any?, argument: Any?, composer: Any?, changed: Any?) {
        when (kind) {
            0 -> {
                // For kind 0 the slots are reused: pagerState holds the view model, content holds
                // the back callback and pages holds the navigation controller, so these casts must
                // match the first secondary constructor.
                val composerInstance = composer as x0.m_2
                val viewModel = pagerState as BoardingPassViewModel
                val onBack = content as OnBackPressedCallback
                ContentManagerJson.render(
                    viewModel,
                    LambdaDispatcher(onBack, 2),
                    NavigationAction(pages as e0_2, 4),
                    BackPressAction(onBack, 1),
                    composerInstance,
                    8
                )
            }
            else -> {
                // The page index comes from the invoke argument, not from the constructor. The
                // scale below is (1 - v) × 0.1 + 0.9, where v is derived from the page's distance
                // to the current position: v = 0 gives 1.0, v = 0.5 gives 0.95 and v = 1 gives
                // 0.9.
                val page = (argument as Number).toInt()
                val composerImpl = composer as x0.p_2
                val state = pagerState as h0.a0_2
                // Pages shrink towards 90 % the farther they are from the current position.
                val scale = (1.0f - xt.a_2.l(
                    Math.abs(page - state.i() - (state.c.e as x0.x0_2).f()),
                    0.0f,
                    1.0f
                )) * 0.100000024f + 0.9f
                // Using `or` rather than `||` makes all three checks run on every call instead of
                // stopping at the first true one.
                val invalid = composerImpl.f(scale) or composerImpl.f(state) or composerImpl.f(page)
                var block = composerImpl.I()
                // A new layer block is built and stored only when a check reports a change or the
                // stored value equals x0.l_2.a; otherwise the block from the earlier pass is
                // reused.
                if (invalid || block == x0.l_2.a) {
                    block = ScaleGraphicsLayerBlock(scale, page, state)
                    composerImpl.d0(block)
                }
                val modifier = androidx.compose.ui.graphics.a_2.a(j1.o_2.a, block as t10.k)
                val itemContent = content as f1.e_2
                val items = pages as List<*>
                val measurePolicy = d0.r_2.e(j1.b_2.a, false)
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.m()
                val materialized = j1.a_2.c(modifier, composerImpl)
                val nodeFactory = i2.i_2.b
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.g0()
                }
                x0.d_2.L(measurePolicy, i2.i_2.f, composerImpl)
                x0.d_2.L(localMap, i2.i_2.e, composerImpl)
                val setCompositeKeyHash = i2.i_2.i
                if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                    t9.i_2.o(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                x0.d_2.L(materialized, i2.i_2.c, composerImpl)
                // The item content receives the list entry at this page index, so a page index
                // past the end of the list throws IndexOutOfBoundsException.
                itemContent.invoke(items[page], composerImpl, 48)
                composerImpl.q(true)
            }
        }
    }
}
