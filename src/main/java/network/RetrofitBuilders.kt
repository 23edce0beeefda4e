package network

import retrofit2.Retrofit

/**
 * Starts the Retrofit builders of the app's API clients.
 */
object RetrofitBuilders {
    @JvmStatic
    fun retrofitBuilder(baseUrl: String): Retrofit.Builder = Retrofit.Builder().baseUrl(baseUrl)
}
