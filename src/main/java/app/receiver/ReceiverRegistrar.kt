package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.PrefixLogger

/**
 * Manages the registration and unregistration of a [BroadcastReceiver] based on the lifecycle.
 *
 * This observer of [androidx.lifecycle.LifecycleOwner] events registers the receiver when
 * its associated lifecycle owner transitions to [androidx.lifecycle.Lifecycle.Event.ON_START]
 * and unregisters it when the lifecycle owner transitions to [androidx.lifecycle.Lifecycle.Event.ON_STOP].
 *
 * @param actualContext The [FragmentActivity] used for registering and unregistering the receiver.
 * @property receiver The [BroadcastReceiver] to be managed.
 * @property intentFilter The [IntentFilter] defining which broadcasts the receiver should listen for.
 *
 * @see androidx.lifecycle.DefaultLifecycleObserver
 * @see BroadcastReceiver
 */
class ReceiverRegistrar(
    actualContext: FragmentActivity,
    private val receiver: BroadcastReceiver,
    private val intentFilter: IntentFilter
) : DefaultLifecycleObserver {

    /**
     * Registering and unregistering both go through this one context, as unregisterReceiver must
     * be called on the context that registered.
     */
    private val context: Context = actualContext

    /**
     * Indicates whether the receiver is currently registered.
     * Used to prevent multiple registrations or unregistrations.
     */
    private var receiverRegistered = false

    /**
     * Called when the lifecycle reaches the [androidx.lifecycle.Lifecycle.Event.ON_START] state.
     * This is where the [BroadcastReceiver] is registered.
     *
     * @param owner The [LifecycleOwner] that is in the [androidx.lifecycle.Lifecycle.Event.ON_START] state.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (!receiverRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The overload taking flags exists from API 26 on
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, intentFilter)
            }
            // Set only after registerReceiver returns, so a failed registration leaves the flag
            // false.
            receiverRegistered = true
            // getAction(0) needs the filter to hold at least one action, and only that first
            // action is logged.
            PrefixLogger.logWithPrefix(
                "Register broadcast receiver ",
                intentFilter.getAction(0),
                "BroadcastRegister"
            )
        }
    }

    /**
     * Called when the lifecycle reaches the [androidx.lifecycle.Lifecycle.Event.ON_STOP] state.
     * This is where the [BroadcastReceiver] is unregistered.
     *
     * @param owner The [LifecycleOwner] that is in the [androidx.lifecycle.Lifecycle.Event.ON_STOP] state.
     */
    override fun onStop(owner: LifecycleOwner) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this flag keeps a stop without a matching start harmless.
        if (receiverRegistered) {
            context.unregisterReceiver(receiver)
            PrefixLogger.logWithPrefix(
                "Unregister broadcast receiver ",
                intentFilter.getAction(0),
                "BroadcastRegister"
            )
            // Cleared so the next onStart registers again.
            receiverRegistered = false
        }
    }
}
