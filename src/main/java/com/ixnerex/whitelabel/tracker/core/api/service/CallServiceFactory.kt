package com.ixnerex.whitelabel.tracker.core.api.service

import com.gm.despegar.R
import com.ixnerex.whitelabel.tracker.LogTrackerAppContext
import com.ixnerex.whitelabel.tracker.core.api.client.ApiClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object CallServiceFactory : ServiceFactory {

    /**
     * The tracker's path under the app's backend setting; the trailing slash lets Retrofit append
     * the relative endpoint paths.
     */
    private const val TRACKER_PATH = "mobile-backend-webkit/"

    /**
     * The base URL is the backend setting (wl_core_backend_url) read through the tracker's app
     * context. The Gson converter serializes the map bodies.
     */
    override fun <T> create(trackerContext: LogTrackerAppContext, service: Class<T>): T {
        val retrofit = Retrofit.Builder()
            .baseUrl(trackerContext.appContext.getString(R.string.wl_core_backend_url) + TRACKER_PATH)
            .addConverterFactory(GsonConverterFactory.create())
            .client(ApiClient.okHttpClient)
            .build()

        return retrofit.create(service)
    }
}
