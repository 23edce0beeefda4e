package com.ixnerex.whitelabel.tracker.core.api.service

import com.ixnerex.whitelabel.tracker.LogTrackerAppContext
import com.ixnerex.whitelabel.tracker.core.api.client.ApiClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object CallServiceFactory : ServiceFactory {

    /**
     * The trailing slash lets Retrofit append the relative endpoint paths.
     */
    private const val BASE_URL = "https://mobile.tracker.example/mobile-backend-webkit/"

    /**
     * trackerContext is not used here. The Gson converter serializes the map bodies.
     */
    override fun <T> create(trackerContext: LogTrackerAppContext, service: Class<T>): T {
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(ApiClient.okHttpClient)
            .build()

        return retrofit.create(service)
    }
}
