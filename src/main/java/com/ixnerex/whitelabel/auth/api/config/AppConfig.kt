/*
 * Gathers the settings that configure the auth module: environment, brand, trackers, raw config
 * JSON, string resolver, login model, loyalty countries and a client id. The private constructor
 * means every instance comes from build. The nested types are test implementations of BrandConfig,
 * Environment and BreadcrumbTracker, filled with fixed values.
 */
package com.ixnerex.whitelabel.auth.api.config

import com.ixnerex.whitelabel.auth.model.LoginWLModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AppConfig private constructor(
    val environment: Environment,
    val brandConfig: BrandConfig,
    val breadcrumbTracker: BreadcrumbTracker? = null,
    val mobileInteractionTracker: MobileInteractionTracker? = null,
    val configJson: String,
    val stringAuthResolver: StringAuthResolver,
    val loginConfig: LoginWLModel?,
    val loyaltyActiveCountries: List<String>,
    val oneTapOAuthClientId: String
) {
    companion object {
        /**
         * Lets Java callers write AppConfig.build(...). The googleClientId argument is stored as
         * oneTapOAuthClientId.
         */
        @JvmStatic
        fun build(
            environment: Environment,
            brandConfig: BrandConfig,
            breadcrumbTracker: BreadcrumbTracker? = null,
            mobileInteractionTracker: MobileInteractionTracker? = null,
            configJson: String,
            stringAuthResolver: StringAuthResolver,
            loginConfig: LoginWLModel?,
            loyaltyActiveCountries: List<String>,
            googleClientId: String
        ) = AppConfig(
            environment,
            brandConfig,
            breadcrumbTracker,
            mobileInteractionTracker,
            configJson,
            stringAuthResolver,
            loginConfig,
            loyaltyActiveCountries,
            googleClientId
        )
    }

    /**
     * Test brand whose privacy link depends on the site it is given.
     */
    data class TestAppBrandConfig(private val site: String?,
                                  override val brandLogoResId: Int = 0,
                                  override val athThemeResId: Int,
                                  override val buttonSignUpTextColorId: Int) : BrandConfig {
        override val brandName = "Skyway"
        /**
         * Lower-cases the site into the path, or uses "ar" when site is null. For example, site
         * "MLB" gives ".../mlb/confidentiality".
         */
        override val privacyPolicyUrl = String.format("http://legal.skyway.example/%1\$s/confidentiality", if (site != null) (site as java.lang.String).toLowerCase() else "ar")
    }

    /**
     * Test environment: the constructor supplies the facebook id, version, site and language, and
     * every other value is fixed.
     */
    class TestAppEnvironment(override val facebookId: String?,
                             override val appVersion: String?,
                             override val site: String?,
                             override val language: String): Environment {
        override val userAgent: String? = null
        override val uow = "un-x-uow"
        /**
         * Fixed JSON describing one device, sent as client info whatever the real device is.
         */
        override val clientInfo: String = "{\"appVersion\":\"6.2.0\",\"appVersionCode\":\"190060200\",\"deviceBrandName\":\"motorola\",\"deviceMCC\":null,\"deviceMNC\":null,\"deviceModelName\":\"XT890\",\"deviceOsName\":\"Android\",\"deviceOsVersion\":\"4.1.2\",\"deviceOsVersionCode\":\"16\",\"deviceType\":\"PHONE\",\"phoneCarrier\":\"\"}"
        override val upaId = "un-upa-id"
        override val companyId = "1"
        override val loginCompanyId = "skyway"
        override val domain = "www.skyway.example"
        override val channel = "android-app"
        /**
         * Each instance has its own mutable map, so callers can add headers after it is built.
         */
        override val extraHeaders = mutableMapOf<String, String>()
    }

    /**
     * Writes every call to the debug log and does nothing else. trackException ignores caller and
     * message.
     */
    object TestAppBreadcrumbTracker: BreadcrumbTracker {
        private val LOGGER: Logger = LoggerFactory.getLogger(TestAppBreadcrumbTracker::class.java.name)

        override fun logHandledException(e: Exception) {
            LOGGER.debug(String.format("Executing logHandledException, exception: %s", e.toString()))
        }

        override fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any?>?) {
            LOGGER.debug(String.format("Executing trackBreadcrumb, breadcrumbName: %s attributes: %s", breadcrumbName, attributes.toString()))
        }

        override fun trackException(exception: Exception, caller: String?, message: String?, attributes: Map<String, Any?>?) {
            LOGGER.debug(String.format("Executing tracking an exception : %s attributes: %s", exception.toString(), attributes.toString()))
        }
    }
}
