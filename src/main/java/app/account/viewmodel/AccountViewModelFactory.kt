/*
 * Builds AccountViewModel instances that share one Retrofit loyalty balance client, one badge
 * adapter, two action listeners and a process-wide MyAccountRepository. The constructor first
 * subscribes the country listener to the "GENERAL" event bus channel, then reuses or rebuilds the
 * shared repository under its lock, keyed by the current country code. Each create call returns a
 * new view model over these same objects, and that view model's init sets itself as the target of
 * both listeners.
 */
package app.account.viewmodel

import android.content.Context
import api.MyAccountApi
import api.balance.BalanceApi
import app.core2.BaseApplication
import app.taldezo.ActionEventListener
import app.network3.HttpLogging
import app.storage.config.ConfigStorage
import com.gm.despegar.R
import badge.BadgeAdapter
import app.benefits.LoyaltyBalanceClient
import myaccount.MyAccountRepository
import network.RetrofitBuilders
import retrofit2.converter.gson.GsonConverterFactory
import session.UserEligibility
import settings.SettingsStore
import storage.ContentManager

class AccountViewModelFactory(context: Context) : androidx.lifecycle.ViewModelProvider.Factory {

  /**
   * The balance API parses JSON through Gson and reuses the shared logging HTTP client.
   */
  private val apiService =
    RetrofitBuilders.retrofitBuilder(context.getString(R.string.wl_core_backend_url))
      .addConverterFactory(GsonConverterFactory.create())
      .client(HttpLogging.httpClient.value)
      .build()
      .create(BalanceApi::class.java)

  private val loyaltyRepository = LoyaltyBalanceClient(apiService)

  val badgeAdapter = BadgeAdapter(emptyList())

  private val authenticationObserver = ActionEventListener(2)
  /**
   * Modes 2 and 3 are passed unchanged to every view model; the country listener is also put on
   * the event bus in init.
   */
  private val changeCountryObserver = ActionEventListener(3)

  val accountRepository: MyAccountRepository

  init {
    val settings = BaseApplication.instance.settings
    settings.eventBus.subscribe("GENERAL", changeCountryObserver)

    // The shared repository is rebuilt only when none exists or the site country changed (the
    // account config is the country's); the lock stops concurrent factories from each creating one.
    synchronized(MyAccountRepository.lock) {
      // For example, if lastEtag holds "AR" and the current config reports "BR", a new repository
      // replaces the instance. A later factory built while the country is still "BR" reuses it.
      val etag = UserEligibility.currentConfig().countryCode
      if (MyAccountRepository.instance == null || MyAccountRepository.lastEtag != etag) {
        MyAccountRepository.instance = createRepository(context)
        MyAccountRepository.lastEtag = etag
      }
      // If the instance was null, the branch above has just set it while this lock is held, so the
      // non-null assertion holds here.
      accountRepository = MyAccountRepository.instance!!
    }
  }

  /** The account repository: the my-account resources API, its stored config and the settings. */
  private fun createRepository(context: Context): MyAccountRepository {
    val api = RetrofitBuilders.retrofitBuilder(context.getString(R.string.wl_core_backend_url))
      .client(HttpLogging.httpClient.value)
      .build()
      .create(MyAccountApi::class.java)
    // The stored config uses the private "account_shared_preferences" file, opened on the
    // application context.
    val store = ConfigStorage().apply {
      preferences = context.applicationContext.getSharedPreferences("account_shared_preferences", Context.MODE_PRIVATE)
      storageClient = ContentManager.getInstance(context)
    }
    return MyAccountRepository(api, store, SettingsStore.getInstance())
  }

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
