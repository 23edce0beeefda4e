package app.network.download

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/** Generic service to download an URL. */
interface UrlDownloadService {
  /**
   * Each call passes the full URL, which overrides the Retrofit base URL.
   */
  @GET suspend fun downloadUrl(@Url url: String): Response<ResponseBody>
}
