/*
 * Declares one Retrofit call that fetches onboarding resources as a raw body. The API version goes
 * in the path; site, partner, locale, access paths, open count, channel and token go in the query.
 */
package app.onboarding.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface OnboardingApi {

	/**
	 * The path is relative, so it resolves against the Retrofit base URL; a null token is left out
	 * of the query.
	 */
	@GET("backend-mobile/{apiVersion}/resources/onboarding")
	suspend fun fetchOnboarding(
		@Path("apiVersion") apiVersion: String,
		@Query("site") countryCode: String,
		@Query("partner_id") partnerRef: String,
		@Query("locale") locale: String,
		@Query("onb_access_path") path: String,
		@Query("prev_onb_access_path") prevPath: String,
		@Query("count_open_app") openCount: String,
		@Query("channel_id") channel: String,
		@Query("token_minime") token: String?,
	): Response<ResponseBody>
}
