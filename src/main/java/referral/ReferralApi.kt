package referral

import com.ixnerex.whitelabel.services.referralRock.model.NewReferralBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ReferralApi {

    /**
     * Returns the raw Response, so callers check the status code and read the body themselves.
     */
    @POST("backend-mobile/{apiVersion}/referrals")
    suspend fun createReferral(
        @Path("apiVersion") apiVersion: String,
        @Body body: NewReferralBody): Response<ResponseBody>
}
