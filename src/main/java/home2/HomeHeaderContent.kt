/*
 * Draws the home header in one of two modes, fixed by which public constructor built the instance.
 * Mode 0 draws the banner section from the current home data and search value. Mode 1 draws a
 * search row, and the cart decides which renderer is used. Every branch wraps the dispatcher in a
 * HomeListCallback, so actions emitted by the UI reach the same listener.
 */
package home2

import actions.ActionDispatcher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.banner.renderBannerSection
import app.flight2.textWithView
import app.support3.DelayTimeRenderer
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

class HomeHeaderContent private constructor(
    private val kind: Int,
    private val homeState: MutableState<HomeDto>,
    private val listener: ActionDispatcher,
    private val searchState: MutableState<Int>,
) {
    /**
     * Taking the listener before searchState selects mode 1, the search row.
     */
    constructor(homeState: MutableState<HomeDto>, listener: ActionDispatcher, searchState: MutableState<Int>) :
        this(1, homeState, listener, searchState)

    /**
     * The same three arguments with searchState second select mode 0, the banner. Callers choose
     * the mode only through argument order.
     */
    constructor(homeState: MutableState<HomeDto>, searchState: MutableState<Int>, listener: ActionDispatcher) :
        this(0, homeState, listener, searchState)

    @Composable
    fun Content() {
        if (kind == 0) {
            renderBannerSection(homeState.value, searchState.value, HomeListCallback(listener, 0))
            return
        }
        // With no cart, the plain search view is used. When a cart is present, the cart and search
        // value go to DelayTimeRenderer instead.
        val cart: DespegarComponent? = homeState.value.cart
        val empty = ""
        if (cart == null) {
            // A missing search text becomes an empty string in both branches, so neither renderer
            // receives null.
            val searchText: String? = homeState.value.searchText
            textWithView(
                searchText ?: empty,
                homeState.value.searchButton,
                HomeListCallback(listener, 2),
            )
        } else {
            val searchText: String? = homeState.value.searchText
            DelayTimeRenderer.render(
                searchText ?: "",
                homeState.value.searchButton,
                homeState.value.cart,
                searchState.value,
                HomeListCallback(listener, 3),
            )
        }
    }
}
