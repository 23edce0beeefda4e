/*
 * Declares the Retrofit interface that creates referrals, plus a shared, lazily built instance of
 * it.
 */
package referral

import com.ixnerex.whitelabel.services.referralRock.model.NewReferralBody
import app.core2.BaseApplication
import app.network3.HttpLogging
import com.gm.despegar.R
import network.RetrofitBuilders
import okhttp3.ResponseBody
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ReferralApi {

    /**
     * apiVersion fills the path segment and the Gson converter serializes the body; the raw
     * Response is returned, so callers read the status and body themselves.
     */
    @POST("backend-mobile/{apiVersion}/referrals")
    suspend fun createReferral(
        @Path("apiVersion") apiVersion: String,
        @Body body: NewReferralBody): Response<ResponseBody>

    companion object {
        /** The app's referral service at the backend address setting, over the shared HTTP client. */
        val service: ReferralApi by lazy {
            // Built on first access under Kotlin's default synchronized lazy and reads the backend
            // URL from string resources, so BaseApplication.instance must be set by then.
            RetrofitBuilders.retrofitBuilder(BaseApplication.instance.getString(R.string.wl_core_backend_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpLogging.httpClient.value)
                .build()
                .create(ReferralApi::class.java)
        }
    }
}
