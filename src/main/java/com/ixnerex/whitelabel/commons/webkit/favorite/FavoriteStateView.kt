/*
 * Idle is one shared instance; ChangeState is created anew for each notification.
 */
package com.ixnerex.whitelabel.commons.webkit.favorite

sealed class FavoriteStateView {

    object Idle : FavoriteStateView()

    class ChangeState  : FavoriteStateView()

}
