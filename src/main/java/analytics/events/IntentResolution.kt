/*
 * Holds a possibly null Intent and whether resolving it was skipped on purpose.
 */
package analytics.events

import android.content.Intent

data class IntentResolution(val intent: Intent?, val intentionallySkipped: Boolean) {
    override fun toString(): String = "ResolveIntentInfo(intent=$intent, intentionallySkipped=$intentionallySkipped)"
}
