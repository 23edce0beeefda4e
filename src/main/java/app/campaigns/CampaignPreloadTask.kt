/*
 * Runs one startup job chosen by the task id, each call of run executing exactly one branch.
 * Branches read shared singletons such as BaseApplication.instance and AppServices, and two of
 * them write results back into shared state: PreloadedItems.items and AppServices.campaignStyles.
 * Work owned by a component runs on that component's dispatcher through withContext, so run
 * suspends until the work ends. Ids 0 to 7 have their own branches, and every other id, negatives
 * included, takes the settings branch.
 */
package app.campaigns

import app.auth.AuthenticationObserverManager
import app.core2.BaseApplication
import campaign.CampaignStylesLoader
import app.preload.PreloadedItems
import app.repository.resyncTopics
import app.repository.syncTopics
import communications.NotificationChannelsManager
import app.services.ConfigLevels
import app.services.ServiceLocator
import app.sync.DataSyncManager
import com.ixnerex.taldezo.domain.model.CampaignStyles
import com.ixnerex.whitelabel.auth.api.AuthApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import taldezo.AppServices

/** Background startup work; [taskid] selects which task runs. */
class CampaignPreloadTask(private val taskid: Int) : Any() {

    /**
     * Most branches return Unit; ids 4 and 5 instead return whatever fetch() or refresh() returns.
     */
    suspend fun run(): Any? {
        return when (taskid) {
            0 -> {
                val applicationContext = BaseApplication.instance.applicationContext
                AuthenticationObserverManager.getInstance(applicationContext)
                    .register(applicationContext.applicationContext, true, "AppAuthenticationObserver")
                Unit
            }

            1 -> {
                val siteCode = BaseApplication.instance.settings.siteConfig.countryCode
                // With no country code the registrar is never created and topics are left as they
                // are.
                if (siteCode != null) {
                    val topicManager = NotificationChannelsManager.createTokenRegistrar(siteCode)
                    withContext(topicManager.dispatcher) { topicManager.syncTopics() }
                }
                Unit
            }

            2 -> {
                val siteCode = BaseApplication.instance.settings.siteConfig.countryCode
                if (siteCode != null) {
                    val topicManager = NotificationChannelsManager.createTokenRegistrar(siteCode)
                    withContext(topicManager.dispatcher) { topicManager.resyncTopics() }
                }
                Unit
            }

            3 -> {
                val dataSource = PreloadedItems.dataSource
                val list = withContext(dataSource.dispatcher) { dataSource.loadItems() }
                // A null list keeps the items already stored; otherwise the contents are replaced
                // by clearing and then adding, so readers can briefly see an empty list.
                if (list != null) {
                    val items = PreloadedItems.items
                    items.clear()
                    items.addAll(list)
                }
                Unit
            }

            4 -> {
                DataSyncManager.instanceHolder.getInstance().fetch()
            }

            5 -> {
                DataSyncManager.instanceHolder.getInstance().refresh()
            }

            6 -> {
                try {
                    // In-app messages not configured: nothing to preload
                    if (AppServices.configuration == null) {
                        // This returns from run itself, skipping the repository call; it still
                        // sits inside the try.
                        return Unit
                    }
                    val repository = AppServices.repository
                    val siteCode = BaseApplication.instance.settings.siteConfig.countryCode ?: ""
                    // userId is null when no user is logged in and is passed on as null.
                    val userId = AuthApi.get().userLogged?.id
                    val languageCode = BaseApplication.instance.settings.siteConfig.languageCode
                    val countryCode = BaseApplication.instance.settings.siteConfig.countryCode
                    // The campaigns returned are discarded, so this call is made only for its side
                    // effects.
                    withContext(repository.dispatcher) {
                        repository.getCampaigns(userId, siteCode, languageCode, countryCode)
                    }
                } catch (e: Exception) {
                    // Any exception from this branch is swallowed here, and nothing is reported if
                    // errorReporter is null.
                    AppServices.errorReporter?.error("Exception preloading campaigns", null, e)
                }
                Unit
            }

            7 -> {
                var styles: CampaignStyles? = null
                if (AppServices.configuration != null) {
                    styles = withContext(Dispatchers.IO) { CampaignStylesLoader.loadStyles() }
                }
                // This runs even without configuration, so any earlier styles are cleared to null.
                AppServices.campaignStyles = styles
                Unit
            }

            else -> {
                val settingsSynchronizer = BaseApplication.instance.appComponent.settingsSynchronizer
                val applicationServices = ServiceLocator.applicationServices
                // Settings sync only when the level is strictly above THRESHOLD; a level equal to
                // it skips the sync.
                if (applicationServices.config.current().level > ConfigLevels.THRESHOLD) {
                    settingsSynchronizer.synchronize(settingsSynchronizer.pendingSettings)
                }
                Unit
            }
        }
    }
}
