/*
 * Supplies the partner navigation bar configuration, using a copy saved on disk when possible and
 * otherwise requesting it remotely. getNavigationBarConfiguration reads the stored last-update
 * time and asks the refresh validator whether that copy is still fresh. When no readable fresh
 * copy is available, getNavigationBarConfigurationServices fetches the configuration. A successful
 * fetch writes the inner configuration to file storage and then records the current time, which
 * sets up the cache that the next call checks. Failures are reported through the tracker and come
 * back as null, never as thrown exceptions.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner

import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContext
import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContextProvider
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.model.PartnerConfigurationModel
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.services.PartnerConfigurationApi
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.store.PartnerNavigationBarFileStorage
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.store.PartnerNavigationBarStorage
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.validate.NavigationBarConfigurationHourRefreshValidator
import com.ixnerex.whitelabel.navigationbar.serialization.GsonParser
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Date

/**
 * Collaborators are injected, and the dispatcher defaults to IO, so network and storage work runs
 * off the caller's thread.
 */
internal class PartnerNavigationBarRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val service:PartnerConfigurationApi,
    private val partnerNavigationBarFileStorage: PartnerNavigationBarFileStorage,
    private val configurationHourRefreshValidator: NavigationBarConfigurationHourRefreshValidator,
    private val partnerNavigationBarStorage: PartnerNavigationBarStorage
) : PartnerNavigationBarRepository {
    private companion object{
        /**
         * Top-level response key whose object holds the partner configuration. If it is absent,
         * the response is reported as missing the configuration.
         */
        const val KEY_JSON_NAVIGATION_BAR = "NAVBAR_V2"

        /** Key of the configuration inside that section (the model of [PartnerConfigurationModel]). */
        const val KEY_JSON_NAVBAR = "NAVBAR"
    }
    /**
     * Returns null without a request when no app context is available. It also returns null on a
     * non-200 status, an empty body, a missing section or any thrown error.
     */
    private suspend fun getNavigationBarConfigurationServices(): NavigationBarConfigModel? {
        return withContext(coroutineDispatcher) {
            try {
                var navigationBarConfig: NavigationBarConfigModel? = null
                val navigationBarAppContext = getNavigationBarAppContext() ?: return@withContext null

                // The locale joins language and country with a hyphen, so language "es" and
                // country "MX" give "es-MX". The country code is also sent on its own.
                val response = service.configurations(navigationBarAppContext.channelId,
                        navigationBarAppContext.language + "-" + navigationBarAppContext.countryCode,
                        navigationBarAppContext.countryCode)

                if (response.code() == 200) {
                    val responseComplete = response.body()?.string()
                    responseComplete?.let {
                        val json = JSONObject(it)
                        if (json.has(KEY_JSON_NAVIGATION_BAR)) {
                            // The stored file holds the configuration itself (its "NAVBAR"), as the
                            // file storage reads it back.
                            val jsonNavigationBarConfig = json.getJSONObject(KEY_JSON_NAVIGATION_BAR).getJSONObject(KEY_JSON_NAVBAR).toString()
                            // The section is written before the date is saved, so a stored
                            // date always follows a completed write.
                            partnerNavigationBarFileStorage.write(jsonNavigationBarConfig)
                            partnerNavigationBarStorage.saveDateLastUpdateConfig(Date().time)
                            // Unlike the stored file, which holds only the inner "NAVBAR" object,
                            // this parses the whole section and takes the configuration from the
                            // resulting model. That value can be null.
                            navigationBarConfig = GsonParser.gson.fromJson(json.getJSONObject(KEY_JSON_NAVIGATION_BAR).toString(), PartnerConfigurationModel::class.java)?.navigationBarConfig
                        } else {
                            NavigationBarTrackImpl.trackException(Exception("No found NAVBAR configuration"),
                                PartnerNavigationBarRepositoryImpl::class.simpleName,
                                "No found NAVBAR configuration",
                                mapOf("response" to responseComplete))
                        }
                    }
                } else {
                    // The status and message are attached so a failed request can be diagnosed.
                    // The method still returns the null it started with.
                    NavigationBarTrackImpl.trackException(Exception("Failed to get NAVBAR configuration"),
                        PartnerNavigationBarRepositoryImpl::class.simpleName,
                        null,
                        mapOf("httpCode" to response.code().toString(),
                            "message" to response.message()))
                }
                return@withContext navigationBarConfig
            } catch (error: Exception) {
                // Catches JSON errors, such as a section that is not an object, and network
                // failures, so callers see only null.
                NavigationBarTrackImpl.trackException(error, PartnerNavigationBarRepositoryImpl::class.simpleName)
                return@withContext null
            }
        }
    }

    override fun getNavigationBarAppContext(): NavigationBarAppContext? {
        return NavigationBarAppContextProvider.get()
    }

    /**
     * isReturningFromBackground goes to the refresh validator, which decides together with the
     * last-update time whether the cache is stale.
     */
    override suspend fun getNavigationBarConfiguration(isReturningFromBackground:Boolean): NavigationBarConfigModel? {
        return withContext(coroutineDispatcher) {
            try {
              // A null value means no fetch has ever been recorded, so the cache is skipped and
              // the request is made directly.
              val dateLastUpdateSharedPreferences = partnerNavigationBarStorage.getDateLastUpdateConfig()
              if(dateLastUpdateSharedPreferences != null){
                  // Use the stored configuration while it is fresh, otherwise fetch it again
                  val configNavBar = if(!configurationHourRefreshValidator.isTimeToRefresh(lastUpdate = dateLastUpdateSharedPreferences, isReturningFromBackground = isReturningFromBackground) && partnerNavigationBarFileStorage.read() != null){
                      partnerNavigationBarFileStorage.read()
                  }else{
                      getNavigationBarConfigurationServices()
                  }
                  // A non-null result is returned at once. A null one falls through to the request
                  // below.
                  configNavBar?.let {
                      return@withContext it
                  }
              }
              // Reached when no update time is stored or when the branch above produced null. In
              // the second case, a second request is made.
              getNavigationBarConfigurationServices()
            } catch (e: Exception) {
                // Any failure while reading storage is tracked and turned into null, matching the
                // services method.
                NavigationBarTrackImpl.trackException(e, "PartnerNavigationBarRepositoryImpl", "Failed to get NAVBAR configuration")
                return@withContext null
            }
        }
    }
}
