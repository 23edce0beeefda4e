/*
 * Fetches the user's boarding passes and asks Coil to download each pass image ahead of time, so a
 * later display can be served from Coil's memory or disk cache. execute reads the melbeVik info
 * from ApiDAOClient, passes it to BoardingPassDataSource, and flattens the products into segments
 * and then into passes. For every pass with a non-null id it builds an ImageRequest that carries
 * auth and client-info headers. Each request is enqueued, which only schedules the download, so
 * execute can return before any image has arrived.
 */
package app.boardingpass.sync

import app.core2.BaseApplication

import android.content.Context
import app.clientinfo.ClientInfoProvider
import app.http.AuthHeader
import app.http.ClientInfoHeader
import coil.Coil
import coil.request.ImageRequest
import com.ixnerex.whitelabel.auth.common.UserSessionApi
import app.http.HeaderProvider
import app.support2.ApiDAOClient
import kotlinx.coroutines.Dispatchers
import okhttp3.Headers.Companion.toHeaders
import preferences.PreferencesHolder
import melbevik.BoardingPassDataSource

class BoardingPassSyncTask(
    private val boardingPassService: BoardingPassDataSource,
    private val repository: ApiDAOClient,
) {

    // Loads the boarding pass images in the background so they are cached for later use; the
    // worker reports success once this returns.
    suspend fun execute(context: Context) {
        // With no melbeVik info there is nothing to look up, so execute returns without making any
        // call to the data source.
        val melbeVikInfo = repository.getMelbeVikInfo() ?: return
        val products = boardingPassService.getBoardingPasses(melbeVikInfo)
        // An empty product list leads to no image requests at all.
        if (products.isNotEmpty()) {
            // One request per boarding pass: two segments with 3 and 1 passes give 4 requests.
            val imageUrls = products.map { it.boardingPassSegments }.flatten().flatMap { it.boardingPasses }.mapNotNull { it.id }
            // Passes with a null id were dropped by mapNotNull. Each remaining id is used three
            // times: as the URL to fetch, as the memory cache key and as the disk cache key.
            for (imageUrl in imageUrls) {
                val io = Dispatchers.IO
                val builder = ImageRequest.Builder(context.applicationContext)
                    .dispatcher(io)
                    .data(imageUrl)
                    .memoryCacheKey(imageUrl)
                    .diskCacheKey(imageUrl)

                // The session, the preferences and the header providers are built again on every
                // loop pass, so each request carries the header values read at that moment.
                val appContext = BaseApplication.instance.applicationContext
                val userSessionApi = UserSessionApi.get()
                val sharedPreferences = appContext.applicationContext
                    .getSharedPreferences("FORCED_SOCIAL_ID_DATA_KEY", Context.MODE_PRIVATE)
                val forcedSocialIdStorage = PreferencesHolder()
                forcedSocialIdStorage.preferences = sharedPreferences
                // The providers are asked in this order, and a provider that returns null adds no
                // header.
                val headerProviders = listOf<HeaderProvider>(
                    AuthHeader(userSessionApi, 1),
                    AuthHeader(forcedSocialIdStorage, 0),
                    ClientInfoHeader(appContext, ClientInfoProvider)
                )
                val headerMap = mutableMapOf<String, String>()
                // If two providers return the same header name, the later one overwrites the
                // earlier. For example, the second AuthHeader, built from the forced social id
                // storage, replaces a same-named header from the first.
                headerProviders.mapNotNull { it.createHeader() }.forEach { headerMap[it.first] = it.second }

                builder.headers(headerMap.toHeaders())
                val request = builder.build()
                // Coil.imageLoader returns the shared loader for the app.
                Coil.imageLoader(context).enqueue(request)
            }
        }
    }
}
