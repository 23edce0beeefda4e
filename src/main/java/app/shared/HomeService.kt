package app.shared

import app.core2.BaseApplication
import app.network3.HttpLogging
import com.gm.despegar.R
import com.google.gson.Gson
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import network.RetrofitBuilders
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The home request's collaborators: the home API client, the Gson that reads its body and the
 * app's exception tracker.
 */
class HomeService {
    val api: HomeApi = RetrofitBuilders.retrofitBuilder(BaseApplication.instance.getString(R.string.wl_core_backend_url))
        .addConverterFactory(GsonConverterFactory.create())
        .client(HttpLogging.httpClient.value)
        .build()
        .create(HomeApi::class.java)
    val gson = Gson()
    val exceptionTracker: ExceptionTracker = BaseApplication.instance.getSettings().exceptionTracker
}
