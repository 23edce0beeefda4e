package app.account.viewmodel

import android.content.Context
import api.balance.BalanceApi
import app.badges.BadgeTracker
import app.core2.BaseApplication
import app.taldezo.ActionEventListener
import app.network3.HttpLogging
import app.reels.preload.MyAccountRepositoryFactory
import badge.BadgeAdapter
import app.benefits.LoyaltyBalanceClient
import myaccount.MyAccountRepository
import network.retrofitBuilder
import retrofit2.converter.gson.GsonConverterFactory
import session.SessionHolder

class AccountViewModelFactory(context: Context) : androidx.lifecycle.ViewModelProvider.Factory {

  private val apiService =
    retrofitBuilder("https://mobile.app.example/")
      .addConverterFactory(GsonConverterFactory.create())
      .client(HttpLogging.httpClient.value)
      .build()
      .create(BalanceApi::class.java)

  private val loyaltyRepository = LoyaltyBalanceClient(apiService)

  val badgeAdapter = BadgeAdapter(BadgeTracker.defaultSize.items)

  private val authenticationObserver = ActionEventListener(2)
  private val changeCountryObserver = ActionEventListener(3)

  val accountRepository: MyAccountRepository

  init {
    val settings = BaseApplication.instance.settings
    settings.eventBus.subscribe("GENERAL", changeCountryObserver)

    // The shared repository is rebuilt only when none exists or the session etag changed; the lock
    // stops concurrent factories from each creating one.
    synchronized(MyAccountRepository.defaultLimiter) {
      val etag = SessionHolder.session.etag
      if (MyAccountRepository.instance == null || MyAccountRepository.lastEtag != etag) {
        MyAccountRepository.instance = MyAccountRepositoryFactory.create()
        MyAccountRepository.lastEtag = etag
      }
      // Non-null here because the block above assigns an instance whenever one was missing.
      accountRepository = MyAccountRepository.instance!!
    }
  }

  /**
   * Every requested class gets an AccountViewModel; the cast is unchecked, so a different type
   * fails at the caller.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
    return AccountViewModel(
      accountRepository,
      loyaltyRepository,
      badgeAdapter,
      authenticationObserver,
      changeCountryObserver,
    )
      as T
  }
}
