/*
 * Registers a NavigationBarAppLifecycle on the process lifecycle and removes it again, reporting
 * any failure to the tracker instead of throwing.
 */
package com.ixnerex.whitelabel.navigationbar.appContext.appState

import android.content.Context

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner

import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl

internal class NavigationBarAppStateLifecycleImpl(
    private val context: Context
) : NavigationBarAppStateLifecycle {

    private var navigationBarAppLifecycle: LifecycleEventObserver? = null

    override fun addObserver() {
        // Removing the previous observer first keeps at most one registered, which avoids
        // duplicate downloads on each start.
        removeObserver()
        try {
            // A new observer catches up to the current state, so adding it while the app is
            // started fires ON_START at once.
            ProcessLifecycleOwner.get().lifecycle.addObserver(
                NavigationBarAppLifecycle(context).also { navigationBarAppLifecycle = it }
            )
        } catch (e: Exception) {
            NavigationBarTrackImpl.trackException(e, "NavigationBarAppStateLifecycleImpl", "Failed to add observer")
        }
    }

    override fun removeObserver() {
        try {
            navigationBarAppLifecycle?.let { observer ->
                ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
            }
        } catch (e: Exception) {
            NavigationBarTrackImpl.trackException(e, "NavigationBarAppStateLifecycleImpl", "Failed to remove observer")
        }
    }
}
