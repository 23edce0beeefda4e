package config

import app.core2.BaseApplication
import com.gm.despegar.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** Where and in which version the backend-mobile APIs are called: the app's backend address setting. */
class ApiConfig(val apiVersion: String = "v1") {

    val baseUrl: String
        get() = BaseApplication.instance.getString(R.string.wl_core_backend_url)

    /** A Retrofit service of [service] over [client]; the services answer raw bodies, so no converter is set. */
    fun <T> create(service: Class<T>, client: OkHttpClient): T =
        Retrofit.Builder().baseUrl(baseUrl).client(client).build().create(service)
}
