package app.account.viewmodel

import androidx.lifecycle.viewModelScope
import app.core2.Event
import app.core2.BaseApplication
import app.taldezo.ActionEventListener
import badge.BadgeAdapter
import com.google.common.reflect.h0_2
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import myaccount.MyAccountRepository
import startup.Startable

class AccountViewModel(
  private val accountRepository: MyAccountRepository,
  private val loyaltyRepository: h0_2,
  internal val badgeAdapter: BadgeAdapter,
  authenticationObserver: ActionEventListener,
  changeCountryObserver: ActionEventListener,
) : androidx.lifecycle.ViewModel(), Startable {

  internal val session = BaseApplication.settings.tripModeManager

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

  override fun start(eventType: Event?) {
    viewModelScope.launch(exceptionHandler) {
    }
  }
}
