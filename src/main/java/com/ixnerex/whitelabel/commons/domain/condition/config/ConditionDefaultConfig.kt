package com.ixnerex.whitelabel.commons.domain.condition.config

import com.ixnerex.whitelabel.auth.api.AuthApi
import app.core2.BaseApplication
import app.core2.LocaleSettings
import app.selbetec.usertypes.SelbetecUserTypeChecks
import app.analytics.AppInitializer

/**
 * Every value except lastSelbetecStatus is read from the running application on each access, so it
 * follows the current locale and login state.
 */
class ConditionDefaultConfig : ConditionConfiguration {

  private val applicationServices: AppInitializer
    get() = BaseApplication.instance.settings

  override val countryCode: String
    get() {
      val localeSettings = environment
      return localeSettings.countryCode.orEmpty()
    }

  private val environment: LocaleSettings
    get() {
      val baseApplication = BaseApplication.instance
      return baseApplication.settings.siteConfig
    }

  override val selbetecUsersTypes: SelbetecUserTypeChecks
    get() = SelbetecUserTypeChecks.INSTANCE

  override val isLogged: Boolean
    get() = AuthApi.get()?.isUserLoggedIn == true

  /**
   * Computed on first access and then kept for this instance's lifetime.
   */
  override val lastSelbetecStatus: String? by lazy {
    // The status kept in the app's selbetec store.
    val selbetecState = SelbetecUserTypeChecks.currentSelbetecStatus()
    // Null when selbetecStatus is null.
    selbetecState?.tripStatus
  }
}
