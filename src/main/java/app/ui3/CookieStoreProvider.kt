package app.ui3

import app.dispatch4.MultiTypeHandler

object CookieStoreProvider {
    /**
     * This is a function, not a value. Each call builds a new CookieViewModel.
     */
    val instance: () -> CookieViewModel = {
        CookieViewModel(MultiTypeHandler(15))
    }
}
