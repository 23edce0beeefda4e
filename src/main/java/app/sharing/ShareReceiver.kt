/*
 * Handles the chooser's callback broadcast after a share. It reports the shared link and the
 * package of the chosen app to the tracker as a button click. A missing intent, component, package
 * or data URI ends it without tracking.
 */
package app.sharing

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import analytics.events.EventType
import app.action.ActionType
import sharing.ShareActionTracker

class ShareReceiver( val callback: ShareActionTracker
): BroadcastReceiver() {

    var registered: Boolean = false

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        // The chooser reports the app the user picked as the share target
        val componentName = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT) ?: return
        val target = componentName.packageName ?: return
        // The link is read from the broadcast intent's data URI.
        val link = intent.data?.toString() ?: return
        callback.trackShareEvent(link, EventType.CLICK, ActionType.BUTTON, target)
    }
}
