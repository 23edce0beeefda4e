/*
 * Implements navbar tracking as one shared object that turns each typed event into a flat string
 * map and passes it to track. track sends the map to the host app context under the navbar
 * category, then records the same data as a navbar breadcrumb with the action added and type
 * renamed. Null arguments are written as the text "null" through toString rather than dropped. The
 * app context is looked up on every call, so when there is none, events and breadcrumbs are
 * skipped without error.
 */
package com.ixnerex.whitelabel.navigationbar.track

import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContext
import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContextProvider
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarTextIconModel

object NavigationBarTrackImpl : NavigationBarTrack {

    /**
     * Category of every analytics event and the breadcrumb name used by track and the one-argument
     * trackBreadcrumb.
     */
    private const val CATEGORY_NAVBAR = "navbar"
    /**
     * Key under which the action name is placed in breadcrumb attributes.
     */
    private const val ACTION = "action"

    /**
     * Resolved on each call rather than stored, so a context registered later is picked up.
     */
    override fun getNavigationBarAppContext(): NavigationBarAppContext? = NavigationBarAppContextProvider.get()

    override fun trackInit(
        navigationId: String?,
        navigationBarType: String?,
        navigationBarAppearanceType: String?,
        secondaryItems: List<String>?
    ) {
        // Secondary items are joined with a pipe, e.g. [share, fav] gives "share|fav"; a null list
        // gives "null" because toString runs on the null join result.
        track(
            action = ActionTrackType.INIT, mapOf(
                "navbar_id" to navigationId.toString(),
                "type" to navigationBarType.toString(),
                "appearance" to navigationBarAppearanceType.toString(),
                "secondary_actions" to secondaryItems?.joinToString("|").toString(),
            )
        )
    }

    override fun trackClickPrimaryItem(navigationId: String?, id: String?) {
        track(
            action = ActionTrackType.CLICK, mapOf(
                "navbar_id" to navigationId.toString(),
                "type" to "PRIMARY_ACTION",
                "id" to id.toString()
            )
        )
    }

    override fun trackClickSecondaryItem(navigationId: String?, id: String?, currentState: String?) {
        track(
            action = ActionTrackType.CLICK,
            mutableMapOf(
                "navbar_id" to navigationId.toString(),
                "type" to "SECONDARY_ACTION",
                "id" to id.toString()
            ).apply {
                // current_state is added only when present, unlike the other keys where null
                // becomes "null".
                currentState?.let { put("current_state", it) }
            }
        )
    }

    override fun trackResponseState(
        navigationId: String?,
        secondaryItemType: String?,
        secondaryItemCurrentNewState: String?
    ) {
        track(
            action = ActionTrackType.RESPONSE, extra = mapOf(
                "navbar_id" to navigationId.toString(),
                "type" to secondaryItemType.toString(),
                "new_state" to secondaryItemCurrentNewState.toString()
            )
        )
    }

    override fun trackRefreshState(
        navigationId: String?,
        secondaryItemType: String?,
        secondaryItemCurrentState: String?,
        secondaryItemCurrentNewState: String?
    ) {
        track(
            action = ActionTrackType.REFRESH, extra = mapOf(
                "navbar_id" to navigationId.toString(),
                "type" to secondaryItemType.toString(),
                "current_state" to secondaryItemCurrentState.toString(),
                "new_state" to secondaryItemCurrentNewState.toString()
            )
        )
    }

    override fun trackShowMainViewTitle(
        navigationId: String?,
        product: String?,
        flow: String?,
        pageViewId: String?,
        title: String?,
        loadingTime: String?,
        extraAttributes: List<NavigationBarTextIconModel>?
    ) {
        // title_icon_1 is always the literal "null" because a plain-text title has no icon.
        track(
            action = ActionTrackType.SHOW, mutableMapOf(
                "navbar_id" to navigationId.toString(),
                "product" to product.toString(),
                "flow" to flow.toString(),
                "title_text_1" to title.toString(),
                "title_icon_1" to "null",
                "pageview_web" to pageViewId.toString(),
                "loading_time" to loadingTime.toString()
            ).apply {
                // Subtitles are numbered from 1, e.g. two extras give subtitle_text_1,
                // subtitle_icon_1, subtitle_text_2 and subtitle_icon_2.
                extraAttributes?.forEachIndexed { index, item ->
                    val position = (index + 1)
                    put("subtitle_text_$position", item.text.toString())
                    put("subtitle_icon_$position", item.icon.toString())
                }
            }
        )
    }


    override fun trackShowMainViewSearchBox(
        navigationId: String?,
        product: String?,
        flow: String?,
        pageViewId: String?,
        title: List<NavigationBarTextIconModel>?,
        loadingTime: String?,
        extraAttributes: List<NavigationBarTextIconModel>?
    ) {
        // Unlike the title variant, no title keys are fixed here; they come only from the title
        // list.
        track(
            action = ActionTrackType.SHOW, mutableMapOf(
                "navbar_id" to navigationId.toString(),
                "product" to product.toString(),
                "flow" to flow.toString(),
                "pageview_web" to pageViewId.toString(),
                "loading_time" to loadingTime.toString()
            ).apply {
                extraAttributes?.forEachIndexed { index, item ->
                    val position = (index + 1)
                    put("subtitle_text_$position", item.text.toString())
                    put("subtitle_icon_$position", item.icon.toString())
                }
                // Titles are numbered from 1 like subtitles; a null or empty list leaves no title
                // keys at all.
                title?.forEachIndexed { index, item ->
                    val position = (index + 1)
                    put("title_text_$position", item.text.toString())
                    put("title_icon_$position", item.icon.toString())
                }
            }
        )
    }

    override fun trackRefreshableMainView(navigationId: String?, url: String?, navigationBarAppearanceType: String?) {
        // Recorded only as a navbar breadcrumb, with no analytics event sent to the host context.
        trackBreadcrumb(
            CATEGORY_NAVBAR, mutableMapOf(
                "navbar_id" to navigationId.toString(),
                "url" to url.toString(),
                "appearance" to navigationBarAppearanceType.toString(),
                "message" to "navbar required refresh"
            )
        )
    }

    override fun trackException(
        exception: Exception,
        caller: String?,
        message: String?,
        attributes: Map<String, Any?>?
    ) {
        // Does nothing when there is no app context or it has no exception tracker.
        getNavigationBarAppContext()?.exceptionTracker?.trackException(exception, caller, message, attributes)
    }

    override fun trackBreadcrumb(attributes: Map<String, Any?>?) {
        trackBreadcrumb(CATEGORY_NAVBAR, attributes)
    }

    override fun trackBreadcrumb(name: String?, attributes: Map<String, Any?>?) {
        // A null name is passed as an empty string.
        getNavigationBarAppContext()?.exceptionTracker?.trackBreadcrumb(name.orEmpty(), attributes)
    }

    override fun track(action: String, extra: Map<String, String>) {
        // The analytics event goes first and the breadcrumb second; each is skipped without an app
        // context.
        getNavigationBarAppContext()?.track(action, CATEGORY_NAVBAR, extra)
        // type is renamed to navbar_type. For example, a primary click with id x yields
        // action=click, navbar_id, navbar_type=PRIMARY_ACTION and id=x. Because plus lets later
        // entries win, an "action" key in extra would replace the action.
        trackBreadcrumb(
            CATEGORY_NAVBAR, mapOf(ACTION to action).plus(
                extra.mapKeys { param -> if (param.key == "type") "navbar_type" else param.key })
        )
    }
}
