/*
 * Reacts to process lifecycle events by requesting a partner configuration download on each start,
 * telling the worker whether the app is coming back from the background.
 */
package com.ixnerex.whitelabel.navigationbar.appContext.appState

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.worker.NavigationBarWorker

internal class NavigationBarAppLifecycle(private val context: Context) : LifecycleEventObserver {
    /**
     * This is false before the first ON_STOP, so the sequence start, stop, start passes false and
     * then true, and it is reset after each start.
     */
    private var isReturningFromBackground = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                NavigationBarWorker.downloadPartnerConfiguration(context, isReturningFromBackground)
                isReturningFromBackground = false
            }

            Lifecycle.Event.ON_STOP -> {
                isReturningFromBackground = true
            }

            else -> Unit // do nothing for defaults
        }
    }
}
