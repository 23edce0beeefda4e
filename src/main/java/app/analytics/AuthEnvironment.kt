package app.analytics

import analytics.events.DeviceIdentity
import app.clientinfo.ClientInfoProvider
import app.core2.BaseApplication
import app.support3.DeviceInfo
import app.support3.UserAgentBuilder
import com.ixnerex.whitelabel.auth.api.config.Environment
import com.ixnerex.whitelabel.auth.model.LoginWLModel

/**
 * The app's identity and locale as the auth service reads them (the Environment role of the merged
 * app/bridge/DelegatingHolder, whose delegate is the LoginWL remote config). Company, login
 * company and domain come from that config when it names them; the rest is what the app's own
 * clients send (X-UOW, X-ClientInfo, X-UpaId, user agent).
 */
internal class AuthEnvironment(private val loginConfig: LoginWLModel?) : Environment {

    override val facebookId: String?
        get() = "YOUR_FACEBOOK_APP_ID"

    override val appVersion: String?
        get() = DeviceInfo.versionName

    override val site: String?
        get() = BaseApplication.instance.getSettings().siteConfig.countryCode

    override val language: String
        get() = BaseApplication.instance.getSettings().siteConfig.languageCode

    override val userAgent: String?
        get() = UserAgentBuilder.buildUserAgent()

    override val uow: String
        get() = DeviceIdentity.getInstallationId().orEmpty()

    override val clientInfo: String
        get() = ClientInfoProvider.getClientInfo(BaseApplication.instance.applicationContext).toString()

    override val upaId: String
        get() = BaseApplication.instance.getSettings().upaId

    override val companyId: String
        get() = loginConfig?.companyId ?: "1"

    override val loginCompanyId: String
        get() = loginConfig?.loginCompanyId ?: "travelhub"

    override val domain: String
        get() = loginConfig?.domain ?: "www.travelhub.example"

    override val channel: String
        get() = "android-app"

    /** No extra headers: each read yields a new empty map. */
    override val extraHeaders: Map<String, String>
        get() = LinkedHashMap()
}
