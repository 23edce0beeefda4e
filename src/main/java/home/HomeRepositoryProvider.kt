/*
 * Keeps one process-wide home repository, rebuilding it when the user's country code differs from
 * the one it was built for, and decides when stored home data is stale. Building wires private
 * shared preferences with the content manager, a benefits repository shared across builds, a
 * mapper and a config provider.
 */
package home

import android.content.Context
import api.balance.BalanceApi
import app.adapters.ComponentLayoutMapping
import app.benefits.BenefitsRepository
import app.core2.BaseApplication
import app.network3.HttpLogging
import app.shared.HomeService
import app.storage.config.ConfigStorage
import app.support3.TypedRemoteConfig
import com.gm.despegar.R
import com.ixnerex.whitelabel.home.newHome.flow.storage.HomeStorageData
import app.benefits.LoyaltyBalanceClient
import config.ConfigProvider
import storage.ContentManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import session.UserEligibility
import settings.SettingsStore
import java.util.Calendar
import java.util.Date

object HomeRepositoryProvider {
    @Volatile var repository: ComponentLayoutMapping? = null
    @Volatile var cachedCountry: String? = null

    fun getRepository(context: Context): ComponentLayoutMapping {
        synchronized(this) {
            val currentCountry = UserEligibility.currentConfig().countryCode
            // A country change forces a new repository, so one built for a previous country is not
            // handed out again.
            if (repository == null || cachedCountry != currentCountry) {
                cachedCountry = currentCountry
                repository = createRepository(context)
            }
            return repository!!
        }
    }

    fun createRepository(context: Context): ComponentLayoutMapping {
        val sharedPreferences = context.applicationContext.getSharedPreferences(
            "home_shared_preferences",
            Context.MODE_PRIVATE
        )
        val mapper = HomeService()
        val storage = ContentManager.getInstance(context)
        val preferences = ConfigStorage().apply {
            this.preferences = sharedPreferences
            this.storageClient = storage
        }
        // Shared benefits repository, created lazily on first use
        var benefitsRepository = BenefitsRepository.instance
        if (benefitsRepository == null) {
            synchronized(BenefitsRepository) {
                // Balance client against the core backend URL resource, using Gson conversion and
                // the shared logging HTTP client.
                val balanceApi = Retrofit.Builder()
                    .baseUrl(context.getString(R.string.wl_core_backend_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpLogging.httpClient.value)
                    .build()
                    .create(BalanceApi::class.java)
                benefitsRepository = BenefitsRepository(LoyaltyBalanceClient(balanceApi), SettingsStore.getInstance())
                BenefitsRepository.instance = benefitsRepository
            }
        }
        // The provider passes itself in too, together with the shared benefits repository, whether
        // it was reused or just created.
        return ComponentLayoutMapping(mapper, preferences, benefitsRepository, ConfigProvider(), this)
    }

    /**
     * True when there is no stored data or timestamp, when the refresh interval has passed since
     * the last call, or when the country code changed. Example: last call at 10:00 with the
     * default interval gives true from 11:00.
     */
    fun needsRefresh(currentTime: Date, storageData: HomeStorageData?): Boolean {
        storageData ?: return true
        val lastTimeCalledLong = storageData.lastTimeCalledLong ?: return true
        val calendar = Calendar.getInstance().apply { time = Date(lastTimeCalledLong) }
        // Interval in hours from remote config, falling back to 1 when the lookup yields null.
        val configRefreshTimeInHours = TypedRemoteConfig.getObject(
            Int::class.java,
            "HOME_SHIFU_REFRESH_INTERVAL_IN_HOURS",
            true
        ) ?: 1
        calendar.add(Calendar.HOUR, configRefreshTimeInHours)
        return currentTime >= calendar.time || UserEligibility.currentConfig().countryCode != storageData.countryCode
    }
}
