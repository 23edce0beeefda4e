/*
 * Declares the partner navigation bar repository contract and a lazily created, process-wide
 * single instance. getInstance builds one PartnerNavigationBarRepositoryImpl the first time. It
 * wires in the configuration API service, file storage backed by FileManagerImpl,
 * shared-preferences storage, and an hour-based refresh validator. Later calls return the saved
 * instance and ignore the context they pass.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner

import android.content.Context
import android.content.SharedPreferences
import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.services.PartnerConfigurationApi
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.store.PartnerNavigationBarFileStorageImpl
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.store.PartnerNavigationBarStorageImpl
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.validate.NavigationBarConfigurationHourRefreshValidator
import com.ixnerex.whitelabel.navigationbar.utils.files.FileManagerImpl

interface PartnerNavigationBarRepository {

    fun getNavigationBarAppContext(): NavigationBarAppContext?
    suspend fun getNavigationBarConfiguration(isReturningFromBackground: Boolean): NavigationBarConfigModel?

    companion object {

        private const val NAVIGATION_BAR_CONFIGURATION_SHARED_PREFERENCES: String = "navigation_bar_configuration_shared_preferences"
        // Holds the single repository; it is assigned only inside the synchronized block in
        // getInstance.
        private var savedInstance: PartnerNavigationBarRepository? = null

        private fun newInstance(context: Context): PartnerNavigationBarRepository {

            // The preferences are taken from the application context with MODE_PRIVATE, so they
            // are tied to the app rather than the caller's component.
            val sharedPreferences: SharedPreferences =
                context.applicationContext.getSharedPreferences(NAVIGATION_BAR_CONFIGURATION_SHARED_PREFERENCES, Context.MODE_PRIVATE)

            return PartnerNavigationBarRepositoryImpl(
                service = PartnerConfigurationApi.create(context),
                partnerNavigationBarFileStorage =PartnerNavigationBarFileStorageImpl(FileManagerImpl(context)),
                partnerNavigationBarStorage = PartnerNavigationBarStorageImpl(sharedPreferences),
                configurationHourRefreshValidator = NavigationBarConfigurationHourRefreshValidator()
            )
        }

        fun getInstance(context: Context): PartnerNavigationBarRepository {
            // The first check skips locking once an instance exists; the second check inside the
            // lock stops two racing threads from both creating one.
            return savedInstance ?: synchronized(this) {
                savedInstance ?: newInstance(context).also {
                    savedInstance = it
                }
            }
        }
    }
}
