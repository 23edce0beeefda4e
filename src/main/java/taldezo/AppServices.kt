package taldezo

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.core2.BaseApplication
import app.taldezo.SettingsHolder
import campaign.CampaignStylesLoader
import com.ixnerex.taldezo.commons.adapters.CampaignStorage
import com.ixnerex.taldezo.domain.model.CampaignStyles
import com.ixnerex.whitelabel.auth.api.AuthApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import tracking.ExceptionTrackerHolder

/**
 * Service locator of the in-app messages module (campaign dialogs). Until a configuration is set
 * the module is off: no context, no instance, and the loads below leave everything unset.
 */
object AppServices {

    /** What the module runs with: the application it shows its dialogs for. */
    class Configuration(val application: Application)

    var configuration: Configuration? = null

    val config: Configuration?
        get() = configuration

    /** This locator once the module is configured, else null. */
    val instance: AppServices?
        get() = if (configuration != null) this else null

    val taldeZoContext: Context?
        get() = configuration?.application

    /** The event of this app session that in-app campaigns are triggered with (e.g. "OPENAPP"). */
    @Volatile
    var eventType: String? = null

    /** Process-wide scope for module work that outlives the screen that starts it. */
    val externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    var campaignStyles: CampaignStyles? = null

    /**
     * Campaigns that arrive outside the triggers (pushes carrying in-app content); the home
     * observes them and shows each one once.
     */
    val campaignLiveData: MutableLiveData<SettingsHolder> = MutableLiveData()

    val messageEvents: MutableLiveData<SettingsHolder>
        get() = campaignLiveData

    /** The display times of the campaigns shown (their frequency counts from them); only used once configured. */
    val campaignStorage: CampaignStorage by lazy {
        CampaignStorage(taldeZoContext!!.getSharedPreferences("in_app_campaigns", Context.MODE_PRIVATE))
    }

    /** The member's campaigns and the dialog styles (in-app service + remote config); only used once configured. */
    val repository: TaldeZoRemoteRepository by lazy { TaldeZoRemoteRepository() }

    /** Picks the campaign of a trigger event (over [campaignStorage]). */
    val campaignMatcher: CampaignMatcher by lazy { CampaignMatcher(campaignStorage) }

    /** Font resource of the dialogs; null keeps the views' own font. */
    var fontFamily: Int? = null

    /** The reporter the Application created at start ([ExceptionTrackerHolder]). */
    val errorReporter: ExceptionTrackerHolder?
        get() = ExceptionTrackerHolder.current

    fun errorReporter(): ExceptionTrackerHolder? = errorReporter

    fun logger(): ExceptionTrackerHolder? = errorReporter

    fun getLogger(): ExceptionTrackerHolder? = errorReporter

    /**
     * Loads the dialog styles (remote config); unconfigured, the styles are reset to null rather
     * than keeping earlier ones.
     */
    suspend fun sendConfig() {
        campaignStyles = if (configuration != null) CampaignStylesLoader.loadStyles() else null
    }

    /**
     * Preloads the campaigns of the current member (user, site, language, country); the fetched
     * campaigns are not kept here. Any exception is reported and swallowed.
     */
    suspend fun sendMemberAPI() {
        try {
            // In-app messages not configured: nothing to preload
            if (configuration == null) return
            // A missing site code is sent as an empty string, and userId is null when no user is
            // logged in.
            val siteConfig = BaseApplication.instance.settings.siteConfig
            val siteCode = siteConfig.countryCode ?: ""
            val userId = AuthApi.get().userLogged?.id
            withContext(repository.dispatcher) {
                repository.getCampaigns(userId, siteCode, siteConfig.languageCode, siteConfig.countryCode)
            }
        } catch (e: Exception) {
            errorReporter?.error("Exception preloading campaigns", null, e)
        }
    }
}
