/*
 * Exposes the favorite state as a read-only StateFlow that starts at Idle.
 */
package com.ixnerex.whitelabel.commons.webkit.favorite

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object FavoriteRepository {

    private val _checkFavorite = MutableStateFlow<FavoriteStateView>(FavoriteStateView.Idle)
    val checkFavorite: StateFlow<FavoriteStateView> = _checkFavorite

    fun notifyFavoriteChecked(){
        // Each call emits a new ChangeState, which never equals the previous value, so collectors
        // see every notification.
        _checkFavorite.tryEmit(FavoriteStateView.ChangeState())
    }
}
