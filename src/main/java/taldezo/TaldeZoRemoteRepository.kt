package taldezo

import app.core2.BaseApplication
import app.network.TaldeZoApi
import campaign.CampaignStylesLoader
import com.gm.despegar.R
import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.taldezo.domain.model.CampaignStyles
import com.ixnerex.whitelabel.auth.api.AuthApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The in-app messages' data: the dialog styles (remote config) and the campaigns of a member from
 * the in-app service (site country, company "1", installation id, user id, locale), at the address
 * setting R.string.wl_core_inapp_url. The last member's list is kept, so the preload at start
 * (CampaignPreloadTask) serves the home's first trigger.
 */
class TaldeZoRemoteRepository(private val api: TaldeZoApi = createApi()) : TaldeZoRepository {

    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    private val lock = Mutex()
    private var cachedKey: String? = null
    private var cachedCampaigns: List<Campaign>? = null

    override suspend fun accountStyles(callback: (Result<CampaignStyles?>) -> Unit) {
        callback(runCatching { CampaignStylesLoader.loadStyles() })
    }

    override suspend fun accountCampaigns(callback: (Result<List<Campaign>>) -> Unit) {
        val site = BaseApplication.instance.getSettings().siteConfig
        val userId = if (AuthApi.isInitialized()) AuthApi.get().userLogged?.id else null
        callback(runCatching {
            withContext(dispatcher) {
                getCampaigns(userId, site.countryCode.orEmpty(), site.languageCode, site.countryCode)
            }
        })
    }

    /** The member's campaigns; fetched once per member and site (a failed request is not kept). */
    suspend fun getCampaigns(userId: String?, siteCode: String, languageCode: String, countryCode: String?): List<Campaign> =
        lock.withLock {
            val key = "$userId|$siteCode|$languageCode"
            cachedCampaigns?.takeIf { cachedKey == key }?.let { return@withLock it }
            val response = api.fetchCampaigns(
                countryCode = siteCode,
                companyId = COMPANY_ID,
                upaId = BaseApplication.instance.getSettings().upaId,
                socialId = userId.orEmpty(),
                locale = if (countryCode != null) "${languageCode}_$countryCode" else languageCode
            )
            if (!response.isSuccessful) throw IllegalStateException("In-app campaigns request failed: ${response.code()}")
            response.body().orEmpty().also {
                cachedKey = key
                cachedCampaigns = it
            }
        }

    private companion object {
        const val COMPANY_ID = "1"

        fun createApi(): TaldeZoApi = Retrofit.Builder()
            .baseUrl(BaseApplication.instance.getString(R.string.wl_core_inapp_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TaldeZoApi::class.java)
    }
}
