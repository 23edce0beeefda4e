/*
 * Turns a navigation bar model into a default web view context, choosing the context by the
 * model's runtime subtype. Before each context is built, it records a tracking event that carries
 * the navigation id from the tracker identifier and the model's URL. The track defaults to
 * NavigationBarTrackImpl when none is passed. A null model, or one of any other subtype, gets null
 * and no tracking call.
 */
package com.ixnerex.whitelabel.navigationbar.configs.navigationBarContextConfig

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type.OnlyTitleWebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type.SearchBoxWebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.SearchBoxWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.TitleWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrack
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.NavigationBarTrackerIdentifier

class NavigationBarContextFactoryImpl(
    private val navigationBarTrackerIdentifier: NavigationBarTrackerIdentifier,
    private val navigationBarTrack: NavigationBarTrack = NavigationBarTrackImpl
) : NavigationBarContextFactory {

    override fun create(model: NavigationBarModel?): NavigationBarContext? {
        // Null matches neither is-check, so it reaches else without touching the tracker.
        return when (model) {
            is SearchBoxWebViewNavigationBarModel -> {
                // The last argument differs per branch, so search box and title events can be told
                // apart.
                navigationBarTrack.trackRefreshableMainView(
                    navigationBarTrackerIdentifier.navigationId,
                    model.url,
                    "SEARCH_BOX_V2"
                )
                SearchBoxWebViewDefaultNavigationBarContext(model.url)
            }
            is TitleWebViewNavigationBarModel -> {
                navigationBarTrack.trackRefreshableMainView(
                    navigationBarTrackerIdentifier.navigationId,
                    model.url,
                    "TITLE"
                )
                OnlyTitleWebViewDefaultNavigationBarContext(model.url)
            }
            else -> null
        }
    }
}
