/*
 * Gives one shared lifecycle registrar; the first context passed to getInstance is kept, and later
 * calls return the stored instance, ignoring their context.
 */
package com.ixnerex.whitelabel.navigationbar.appContext.appState

import android.content.Context

internal interface NavigationBarAppStateLifecycle {
    fun addObserver()
    fun removeObserver()

    companion object {

        // Volatile lets the unsynchronized fast path see a published instance.
        @Volatile
        private var savedInstance: NavigationBarAppStateLifecycle? = null

        @Synchronized
        private fun newInstance(context: Context): NavigationBarAppStateLifecycle = NavigationBarAppStateLifecycleImpl(context)

        fun getInstance(context: Context): NavigationBarAppStateLifecycle {
            return savedInstance
                ?: synchronized(this) {
                    newInstance(context)
                        .also { savedInstance = it }
                }
        }
    }
}
