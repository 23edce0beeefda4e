/*
 * Declares the navbar tracking contract. Callers report init, primary and secondary clicks, state
 * refreshes and responses, main view shows, exceptions and breadcrumbs. Almost every argument is
 * nullable, so an implementation must decide how absent values are rendered.
 * getNavigationBarAppContext gives the host context that events are handed to. track is the
 * generic action-plus-map entry that the typed methods can route through.
 */
package com.ixnerex.whitelabel.navigationbar.track

import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarTextIconModel

interface NavigationBarTrack {
    fun getNavigationBarAppContext(): NavigationBarAppContext?
    fun trackInit(
        navigationId: String?,
        navigationBarType: String?,
        navigationBarAppearanceType: String?,
        secondaryItems: List<String>?
    )

    fun trackClickPrimaryItem(navigationId: String?, id: String?)
    fun trackResponseState(navigationId: String?, secondaryItemType: String?, secondaryItemCurrentNewState: String?)
    fun trackRefreshState(
        navigationId: String?,
        secondaryItemType: String?,
        secondaryItemCurrentState: String?,
        secondaryItemCurrentNewState: String?
    )

    /**
     * currentState defaults to null, so callers without a state can omit it.
     */
    fun trackClickSecondaryItem(navigationId: String?, id: String?, currentState: String? = null)
    fun trackShowMainViewTitle(
        navigationId: String?,
        product: String?,
        flow: String?,
        pageViewId: String?,
        title: String?,
        loadingTime: String?,
        extraAttributes: List<NavigationBarTextIconModel>?
    )

    fun trackShowMainViewSearchBox(
        navigationId: String?,
        product: String?,
        flow: String?,
        pageViewId: String?,
        title: List<NavigationBarTextIconModel>?,
        loadingTime: String?,
        extraAttributes: List<NavigationBarTextIconModel>?
    )

    fun trackRefreshableMainView(navigationId: String?, url: String?, navigationBarAppearanceType: String?)
    fun trackException(
        exception: Exception,
        caller: String? = null,
        message: String? = null,
        attributes: Map<String, Any?>? = null
    )

    /**
     * Both breadcrumb overloads take nullable attributes defaulting to null; the first leaves the
     * breadcrumb name to the implementation.
     */
    fun trackBreadcrumb(attributes: Map<String, Any?>? = null)
    fun trackBreadcrumb(name: String?, attributes: Map<String, Any?>? = null)
    /**
     * Extra values are non-null strings, so callers must render any nulls themselves before
     * calling.
     */
    fun track(action: String, extra: Map<String, String>)
}
