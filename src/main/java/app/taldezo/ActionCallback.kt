/*
 * Turns each incoming Event into a call on the holder's evaluator, chosen by the registry mode.
 * Most modes build a campaign trigger key. In mode 1, a LOGIN event instead launches
 * onUserLoggedIn in the view model's scope. Every branch does nothing when the evaluator is null.
 */
package app.taldezo

import androidx.lifecycle.viewModelScope
import app.core2.Event
import taldezo.TaldeZoViewModel
import kotlinx.coroutines.launch

class ActionCallback(val holder: InAppMessageScope, val registry: Int) : (Event) -> Unit {
    override fun invoke(event: Event) {
        when (registry) {
            0 -> holder.evaluator?.triggerCampaign(event.eventName)
            1 -> {
                if (event.eventName == "LOGIN") {
                    holder.evaluator?.let { viewModel ->
                        viewModel.viewModelScope.launch {
                            viewModel.onUserLoggedIn()
                        }
                    }
                } else {
                    holder.evaluator?.triggerCampaign(event.eventName)
                }
            }
            // Keys by topic and event name, so topic "AUTH" with event "LOGIN" gives "AUTH_LOGIN".
            2 -> holder.evaluator?.triggerCampaign("${event.topicName}_${event.eventName}")
            else -> holder.evaluator?.let {
                // When no subtopic is set, the key is the bare event name.
                val key = if (event.subTopicName != null) "${event.subTopicName}_${event.eventName}" else event.eventName
                it.triggerCampaign(key)
            }
        }
    }
}
