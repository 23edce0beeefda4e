/*
 * On activity destroy, stops observing the lifecycle, detaches a global layout listener from the
 * activity's root view and clears both weak references. The weak references keep the activity and
 * listener from being held alive by this observer.
 */
package app.layout

import android.app.Activity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.core2.BaseActivity
import java.lang.ref.WeakReference

class ListenerLifecycleObserver(
    val activity: BaseActivity,
    val activityRef: WeakReference<Activity>,
    val listenerRef: WeakReference<ViewTreeObserver.OnGlobalLayoutListener>
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Unregistering first ensures this cleanup runs only once.
        activity.lifecycle.removeObserver(this)

        val activity = activityRef.get()
        val listener = listenerRef.get()

        // If either object has already been collected, nothing is left to detach, so removal is
        // skipped.
        if (activity != null && listener != null) {
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)?.rootView
            rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }

        activityRef.clear()
        listenerRef.clear()
    }
}
