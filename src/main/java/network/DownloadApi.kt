/*
 * GETs whatever URL is passed in and returns the raw, unparsed response.
 */
package network

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface DownloadApi {
    @GET suspend fun fetch(
        @Url downloadURL: String,
    ): Response<ResponseBody>
}
