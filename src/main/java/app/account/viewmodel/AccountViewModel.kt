package app.account.viewmodel

import androidx.lifecycle.viewModelScope
import app.core2.Event
import app.core2.BaseApplication
import app.taldezo.ActionEventListener
import analytics.events.ResultCallback
import badge.BadgeAdapter
import app.benefits.LoyaltyBalanceClient
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import myaccount.MyAccountFetchAction
import myaccount.MyAccountRepository

class AccountViewModel(
  private val accountRepository: MyAccountRepository,
  private val loyaltyRepository: LoyaltyBalanceClient,
  internal val badgeAdapter: BadgeAdapter,
  authenticationObserver: ActionEventListener,
  changeCountryObserver: ActionEventListener,
) : androidx.lifecycle.ViewModel(), ResultCallback {

  internal val session = BaseApplication.instance.settings.tripModeManager

  /**
   * Capacity Int.MAX_VALUE is unlimited, so sends never suspend and events queue until collected.
   */
  internal val eventChannel = Channel<Any?>(Int.MAX_VALUE)

  init {
    // Both listeners receive this view model as their event target.
    authenticationObserver.target = this
    changeCountryObserver.target = this
  }

  /**
   * Uses the standard handler key, so it replaces any inherited exception handler in launched
   * coroutines.
   */
  val exceptionHandler = TrackingExceptionHandler(kotlinx.coroutines.CoroutineExceptionHandler)

  /**
   * AUTH events, handed on by [authenticationObserver] (an ActionEventListener of mode 2): trip mode is reloaded for the
   * new session (after a logout it wipes the stored trip).
   */
  override fun onResult(eventType: Event) {
    viewModelScope.launch(exceptionHandler) {
      session.reloadData(this)
    }
  }

  /**
   * The site country changed (a "USER_CHANGE_COUNTRY_SELECTED" event, handed on by
   * [changeCountryObserver]): fetches the new country's account config and queues it for the screen.
   */
  suspend fun onCountryChanged() {
    eventChannel.send(MyAccountFetchAction(accountRepository).fetchMyAccount())
  }
}
