/*
 * Holds the single app context given at init and registers the process lifecycle observer; get
 * returns null until init runs, and a later init replaces the context.
 */
package com.ixnerex.whitelabel.navigationbar.appContext

import com.ixnerex.whitelabel.navigationbar.appContext.appState.NavigationBarAppStateLifecycle

object NavigationBarAppContextProvider {
    private var navigationBarAppContext: NavigationBarAppContext? = null

    fun init(navigationBarAppContext: NavigationBarAppContext) {
        this.navigationBarAppContext = navigationBarAppContext
        val appContext = navigationBarAppContext.application.applicationContext
        NavigationBarAppStateLifecycle.getInstance(appContext).addObserver()
    }

    fun get() = navigationBarAppContext
}
