/*
 * Each call of `instance` builds a new CookieViewModel with its own DebugHeaderStore.
 */
package app.ui3

import app.debug.webview.DebugHeaderStore

object CookieStoreProvider {
    val instance: () -> CookieViewModel = {
        CookieViewModel(DebugHeaderStore())
    }
}
