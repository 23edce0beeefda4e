package app.taldezo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.inappmessage.CampaignModal
import app.inappmessage.CampaignModalCallback
import taldezo.AppServices
import taldezo.TaldeZoViewModel
import app.deeplink.NoOpBasicCallback
import cache.CampaignData
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import kotlinx.coroutines.launch
import tracking.TrackingErrorReporter

/**
 * registry picks the behaviour: 0 handles campaign data; any other value handles a settings
 * holder.
 */
class InAppMessageObserver(val holder: InAppMessageScope, val registry: Int) : Observer<Any> {
    override fun onChanged(t: Any) {
        when (registry) {
            0 -> {
                // Fails on null or on any type other than CampaignData.
                t as CampaignData
                val sharedFlow = t.campaign
                val activity = this.holder.activity

                // Only show the campaign while the activity is started or resumed
                val state = activity.lifecycle.currentState
                if (state != Lifecycle.State.RESUMED && state != Lifecycle.State.STARTED) {
                    return
                }

                // Login campaigns never open the modal. Login starts only when the login module is
                // set up, but the campaign is marked displayed and a breadcrumb is logged either way.
                if (sharedFlow.requiredLogin()) {
                    if (AuthApi.isInitialized()) {
                        // Falls back to a fixed referrer when the campaign has no content action.
                        val campaignContinuation = sharedFlow.content?.action ?: "emptyReferrer"
                        AuthApi.get().startLoginActivity(activity, NoOpBasicCallback(), campaignContinuation)
                    }

                    this.holder.evaluator?.let { viewModel ->
                        viewModel.viewModelScope.launch {
                            viewModel.markCampaignAsDisplayed(sharedFlow)
                        }
                    }

                    val reporter = AppServices.errorReporter()
                    if (reporter != null) {
                        (reporter as TrackingErrorReporter).exceptionTracker.trackBreadcrumb("IN_APP_MESSAGE: the login campaign was displayed")
                    }
                } else {
                    val modal = CampaignModal.create(t, CampaignModalCallback(this.holder))
                    // Start it
                    modal.show(activity.supportFragmentManager)
                }
            }
            else -> {
                // Settings are dispatched only on the change from disabled to enabled. Later calls
                // leave the holder enabled and dispatch nothing.
                val holder = t as SettingsHolder
                val previousStatus = holder.enabled
                holder.enabled = true
                if (!previousStatus) {
                    // The campaign it carries is shown as a modal, with no click callback.
                    val activity = this.holder.activity
                    CampaignModal.create(holder.settings, null).show(activity.supportFragmentManager)
                }
            }
        }
    }
}
