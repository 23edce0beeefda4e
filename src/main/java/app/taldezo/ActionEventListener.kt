/*
 * Reacts to Event results in a mode fixed at construction. Mode 0 calls the target as a function,
 * and mode 1 handles login and logout and then schedules a user data refresh. Mode 2 passes the
 * event to the target as a ResultCallback, and other modes start onCountryChanged on the target
 * when the country selection changes. The integer constructor sets the target from the mode and
 * subscribes this listener to the "AUTH" topic in mode 2. The function constructor always uses
 * mode 0 with the given function as target. Each branch casts target, unchecked, to the type its
 * mode expects.
 */
package app.taldezo

import androidx.lifecycle.viewModelScope
import app.account.viewmodel.AccountViewModel
import app.core2.Event
import app.analytics.AuthSetup
import app.core2.BaseApplication
import com.ixnerex.whitelabel.auth.model.UserSession
import com.useinsider.insider.Insider
import analytics.events.ResultCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ActionEventListener : ResultCallback {
    /**
     * Picks the branch taken in onResult and never changes after construction.
     */
    val registry: Int
    var target: Any? = null

    constructor(observer: Int) {
        registry = observer
        when (observer) {
            // Registers this listener itself on the application's event bus for the "AUTH" topic.
            2 -> BaseApplication.instance.getSettings().eventBus.subscribe("AUTH", this)
            3 -> {
            }
            else -> target = BaseApplication.instance.getSettings().eventBus
        }
    }

    constructor(context: (Event) -> Unit) {
        registry = 0
        target = context
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(value: Event) {
        when (registry) {
            0 -> (target as (Event) -> Unit).invoke(value)
            1 -> {
                when (value.eventName) {
                    "LOGOUT" -> {
                        // The Insider user is logged out only when an Insider instance is
                        // configured in settings.
                        if (BaseApplication.instance.getSettings().insider != null) {
                            Insider.Instance.getCurrentUser().logout()
                        }
                        // Without a user the works queued below leave trip mode out; its reload
                        // wipes the stored trip.
                        GlobalScope.launch {
                            BaseApplication.instance.getSettings().tripModeManager.reloadData(this)
                        }
                    }
                    "LOGIN" -> {
                        // If "user_session" is missing or holds another type, the result is null
                        // and no social id is set.
                        val user: UserSession? = value.data?.get("user_session") as? UserSession
                        user?.let {
                            BaseApplication.instance.getSettings().insider?.setSocialId(it.user.id)
                        }
                    }
                }
                // Runs after every event in this mode, not only login or logout: the user's data
                // (silent login, selbetec status, trip mode, ...) is fetched again when online.
                // GlobalScope ties the refresh to no lifecycle.
                GlobalScope.launch {
                    AuthSetup.syncWhenOnline()
                }
            }
            // A null target makes this branch a no-op.
            2 -> (target as ResultCallback?)?.onResult(value)
            else -> {
                // This mode ignores every other event name.
                if (value.eventName == "USER_CHANGE_COUNTRY_SELECTED") {
                    (target as AccountViewModel?)?.let { viewModel ->
                        viewModel.viewModelScope.launch(viewModel.exceptionHandler) {
                            viewModel.onCountryChanged()
                        }
                    }
                }
            }
        }
    }
}
