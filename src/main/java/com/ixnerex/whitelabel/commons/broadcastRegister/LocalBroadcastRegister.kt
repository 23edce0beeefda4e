/*
 * Ties a receiver's registration with the local broadcast manager to a lifecycle. Once added as an
 * observer, it registers the receiver on start and unregisters it on stop, so broadcasts arrive
 * only between those two events. A flag tracks the current state, so repeated start or stop
 * callbacks don't register twice or unregister a receiver that was never registered.
 */
package com.ixnerex.whitelabel.commons.broadcastRegister

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class LocalBroadcastRegister(
        private val actualContext: Context,
        private val broadcastReceiver: BroadcastReceiver,
        private val intentFilter: IntentFilter
) : DefaultLifecycleObserver {

    /**
     * Set only after registration and cleared only after unregistration, and both lifecycle
     * callbacks check it before acting.
     */
    private var broadcastIsRegistered: Boolean = false

    private fun registerReceiver() {
        LocalBroadcastManager.getInstance(actualContext).registerReceiver(broadcastReceiver, intentFilter)
        broadcastIsRegistered = true
        Log.d("LocalBroadcastRegister", "Register broadcast receiver ${intentFilter.getAction(0)}")
    }

    override fun onStop(owner: LifecycleOwner) {
        if (broadcastIsRegistered) {
            LocalBroadcastManager
                    .getInstance(actualContext)
                    .unregisterReceiver(broadcastReceiver)
            Log.d("LocalBroadcastRegister", "Unregister broadcast receiver ${intentFilter.getAction(0)}")
            broadcastIsRegistered = false
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!broadcastIsRegistered) registerReceiver()
    }
}
