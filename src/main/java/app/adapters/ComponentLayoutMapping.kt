package app.adapters

import app.benefits.BenefitsRepository
import app.benefits.loyaltyBalanceCoroutine
import app.serialization.GsonProvider
import app.shared.HomeFetchSuspend
import app.shared.HomeService
import app.storage.config.ConfigStorage
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.home.newHome.flow.storage.HomeStorageData
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import config.ConfigProvider
import contentmanager.getJsonFromContentManager
import home.HomeRepositoryProvider
import home.result.HomeSuccess
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import session.UserEligibility

/**
 * The native home's repository: the home of the current country, fetched from the home service
 * when the stored copy is stale (the provider's refresh rule) and kept in [storage] with its ETag,
 * then mapped by [configProvider] together with the member's loyalty balance.
 */
class ComponentLayoutMapping(
    val service: HomeService,
    val storage: ConfigStorage,
    val benefitsRepository: BenefitsRepository?,
    val configProvider: ConfigProvider,
    val expirationPolicy: HomeRepositoryProvider,
) {
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    val mutex = Mutex()

    private fun countryCode(): String? = UserEligibility.currentConfig().countryCode?.uppercase(Locale.ROOT)

    /** What was saved beside the stored home of the current country (fetch time, ETag). */
    fun storedData(): HomeStorageData? {
        val country = countryCode() ?: return null
        val json = storage.preferences?.getString("home_storage_data_key$country", null) ?: return null
        return GsonProvider.createGson().fromJson(json, HomeStorageData::class.java)
    }

    /** The stored home, or null when none was saved yet. */
    suspend fun loadDomainModel(): HomeDomainModel? =
        storage.storageClient.getJsonFromContentManager(HomeDomainModel::class.java, "SHIFU_CONFIG")

    /**
     * Asks the service with the stored ETag; a new home is saved and returned, while "no content",
     * "not modified" and errors keep the stored one.
     */
    suspend fun loadDomainModelFromNetwork(): HomeDomainModel? = withContext(dispatcher) {
        val result = HomeFetchSuspend(service, storedData()?.etag).fetch()
        val country = countryCode()
        if (result is HomeSuccess && country != null) {
            storage.saveHomeConfig(country, result.data, result.data.eTag.orEmpty())
            result.data
        } else {
            loadDomainModel()
        }
    }

    /** The home to draw; one load at a time, so the staleness check and the save don't interleave. */
    suspend fun loadHome(): HomeDto = mutex.withLock {
        val model = if (expirationPolicy.needsRefresh(Date(), storedData())) {
            loadDomainModelFromNetwork()
        } else {
            loadDomainModel() ?: loadDomainModelFromNetwork()
        }
        configProvider.map(model, benefitsRepository?.loyaltyBalanceCoroutine())
    }

    /** The home's product entries (the stored home, fetched first when none is stored). */
    suspend fun getProducts(): List<DespegarComponent>? =
        (loadDomainModel() ?: loadDomainModelFromNetwork())?.header?.products
}
