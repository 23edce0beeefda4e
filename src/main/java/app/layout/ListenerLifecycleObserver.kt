package app.layout

import android.app.Activity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.core2.BaseActivity
import com.google.android.gms.internal.measurement.h4_2
import java.lang.ref.WeakReference

class ListenerLifecycleObserver(
    val activity: BaseActivity,
    val refs: h4_2
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Unregisters first so later lifecycle events do not reach this observer.
        activity.lifecycle.removeObserver(this)

        val activityRef = refs.b as WeakReference<*>
        val activity = activityRef.get() as Activity?
        val listenerRef = refs.c as WeakReference<*>
        val listener = listenerRef.get() as ViewTreeObserver.OnGlobalLayoutListener?

        if (activity != null && listener != null) {
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content).rootView
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }

        // Clears both references so they are not held past destroy.
        activityRef.clear()
        listenerRef.clear()
    }
}
