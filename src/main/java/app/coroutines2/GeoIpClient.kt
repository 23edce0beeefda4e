/*
 * Creates one Retrofit proxy for GeoIpApi at the backend URL from app string resources, using a
 * scalars converter so bodies arrive as plain String and an OkHttp client with two interceptors;
 * sendTrack only forwards to it.
 */
package app.coroutines2

import app.core2.BaseApplication
import app.interceptors.CommonHeadersInterceptor
import com.gm.despegar.R
import app.interceptors.UpaIdInterceptor
import network.RetrofitBuilders
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.converter.scalars.ScalarsConverterFactory

internal object GeoIpClient {
    /**
     * Created on first use of the object, so BaseApplication.instance must exist by then.
     */
    private val api: GeoIpApi =
        RetrofitBuilders.retrofitBuilder(BaseApplication.instance.getString(R.string.wl_core_backend_url))
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(OkHttpClient.Builder().apply {
                addInterceptor(CommonHeadersInterceptor())
                addInterceptor(UpaIdInterceptor())
            }.build())
            .build()
            .create(GeoIpApi::class.java)

    suspend fun sendTrack(
        companyId: String,
        site: String,
        phoneCountry: String
    ): Response<String> = api.postTrack(companyId, site, phoneCountry)
}
