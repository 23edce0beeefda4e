/*
 * Loads the in-app message styles from remote config once and keeps them in CampaignStylesHolder.
 * The holder's mutex makes concurrent callers wait, so only one fetch runs at a time. Failures go
 * to the exception tracker and come back as a null result.
 */
package campaign

import app.support3.TypedRemoteConfig
import app.core2.BaseApplication
import com.ixnerex.taldezo.domain.model.CampaignStyles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object CampaignStylesLoader {

    suspend fun loadStyles(): CampaignStyles? {
        return withContext(Dispatchers.IO) {
            CampaignStylesHolder.lock.withLock {
                // A cached non-null value is returned without touching remote config. A failed
                // load caches null, so the next call tries again.
                CampaignStylesHolder.cachedStyles ?: try {
                    val html5Service: com.ixnerex.whitelabel.home.domain.CampaignStyles? =
                        TypedRemoteConfig.getValidatedObject(
                            com.ixnerex.whitelabel.home.domain.CampaignStyles::class.java,
                            "AND_INAPP_CONFIG",
                            true
                        ) as com.ixnerex.whitelabel.home.domain.CampaignStyles?

                    var customCampaignStyles: CampaignStyles? =
                        html5Service?.wrapperModuleInAppMessageStyles()

                    CampaignStylesHolder.cachedStyles = customCampaignStyles

                    // A config that is absent, or that converts to null, is reported as its own
                    // exception before null is returned.
                    customCampaignStyles ?: run {
                        BaseApplication.instance.settings.exceptionTracker.trackException(
                            Exception("inApp Message styles could not be loaded")
                        )
                        null
                    }
                } catch (ex: Exception) {
                    BaseApplication.instance.settings.exceptionTracker.trackException(
                        ex,
                        null,
                        "could not get inApp styles",
                        null
                    )
                    null
                }
            }
        }
    }
}
