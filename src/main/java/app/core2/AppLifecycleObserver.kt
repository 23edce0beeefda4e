/*
 * Forwards process lifecycle start and stop callbacks to the two actions it is given, ignoring the
 * owner.
 */
package app.core2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppLifecycleObserver(
    private val onStart: AppLifecycleAction,
    private val onStop: AppLifecycleAction
) :
    DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        onStart.invoke()
    }

    override fun onStop(owner: LifecycleOwner) {
        onStop.invoke()
    }
}
