package com.ixnerex.whitelabel.tripmode.flow.service

import app.core2.BaseApplication
import com.gm.despegar.R
import retrofit2.Retrofit

/** The trip mode backend service, over the app's backend address setting (R.string.wl_core_backend_url). */
internal object TripModeServiceProvider {

    private val service: TripModeService by lazy {
        Retrofit.Builder()
            .baseUrl(BaseApplication.instance.getString(R.string.wl_core_backend_url))
            .client(app.network3.HttpLogging.httpClient.value)
            .build()
            .create(TripModeService::class.java)
    }

    fun getTripModeService(): TripModeService = service
}
