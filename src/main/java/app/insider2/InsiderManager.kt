/*
 * Sets up the Insider SDK and logs the current user in under a social_id custom identifier. The
 * init block initializes the SDK and registers the splash activity only when the SDK is not yet
 * initialized, so building another manager does not repeat it.
 */
package app.insider2

import app.analytics.NewRelicExceptionTracker
import app.insider.EventSink
import com.ixnerex.whitelabel.DespegarWhitelabelApplication
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderIdentifiers

class InsiderManager(
    val application: DespegarWhitelabelApplication,
    private val exceptionTracker: NewRelicExceptionTracker,
) : EventSink {

    init {
        Insider.Instance.apply {
            if (!isSDKInitialized()) {
                init(application, "YOUR_INSIDER_PARTNER_NAME")
                setSplashActivity(SplashActivity::class.java)
            }
        }
    }

    fun setSocialId(socialId: String?) {
        if (socialId != null) {
            val insiderIdentifiers = InsiderIdentifiers().apply {
                this.addCustomIdentifier("social_id", socialId)
            }
            Insider.Instance.getCurrentUser().login(insiderIdentifiers)
        } else {
            // A null ID is reported to the exception tracker instead of throwing, and no login
            // happens.
            val exception = Exception("InsiderManagerImpl.setSocialId() called with null socialId")
            exceptionTracker.trackException(exception, "InsiderManagerImpl")
        }
    }
}
