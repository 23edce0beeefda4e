package com.ixnerex.whitelabel.navigationbar.api.service

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.api.client.ApiClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object CallServiceFactory : ServiceFactory {
    /**
     * Retrofit requires the base URL to end in a slash; relative service paths resolve under
     * backend-mobile/ of the app's backend setting.
     */
    private const val BASE_PATH = "backend-mobile/"

    /**
     * Each call builds a new Retrofit and client.
     */
    override fun <T> create(context: Context, service: Class<T>): T {
        return Retrofit.Builder()
            .baseUrl(context.getString(com.gm.despegar.R.string.wl_core_backend_url) + BASE_PATH)
            .addConverterFactory(GsonConverterFactory.create())
            .client(ApiClient.getOkHttpClient(context))
            .build()
            .create(service)
    }
}
