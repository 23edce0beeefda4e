package com.ixnerex.whitelabel.navigationbar.api.service

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.api.client.ApiClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object CallServiceFactory : ServiceFactory {
    /**
     * Retrofit requires the base URL to end in a slash; relative service paths resolve under
     * backend-mobile/.
     */
    private const val BASE_URL = "https://mobile.travelsite.example/backend-mobile/"

    /**
     * Each call builds a new Retrofit and client.
     */
    override fun <T> create(context: Context, service: Class<T>): T {
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(ApiClient.getOkHttpClient(context))
            .build()
            .create(service)
    }
}
