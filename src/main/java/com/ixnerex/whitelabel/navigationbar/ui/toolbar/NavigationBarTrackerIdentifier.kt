/*
 * Holds the mutable navigation id shared by configuration, views and tracking.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar

interface NavigationBarTrackerIdentifier {
    var navigationId: String?
}
