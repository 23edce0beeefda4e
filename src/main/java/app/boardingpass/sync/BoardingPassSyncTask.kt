package app.boardingpass.sync

import app.core2.BaseApplication

import androidx.work.ListenableWorker
import app.clientinfo.ClientInfoProvider
import coil.Coil
import coil.request.ImageRequest
import com.ixnerex.whitelabel.auth.common.UserSessionApi
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.worker.BoardingPassWorker
import headers.ClientInfoHeaderProvider
import app.http.HeaderProvider
import headers.SessionHeaderProvider
import images.ImageLoadListener
import kotlinx.coroutines.Dispatchers
import okhttp3.Headers.Companion.toHeaders
import socialid.ForcedSocialIdStorage

/**
 * Pre-fetches the boarding pass images so later screens can load them from the image cache.
 */
class BoardingPassSyncTask(private val worker: BoardingPassWorker) {

    // Loads the boarding pass images in the background so they are cached for later use
    suspend fun invoke(): ListenableWorker.Result {
        // Nothing to sync is treated as success.
        val melbeVikInfo = worker.repository.getMelbeVikInfo()
            ?: return ListenableWorker.Result.success()
        val response = worker.boardingPassService.getBoardingPasses(melbeVikInfo)
        val products = response?.products
        if (!products.isNullOrEmpty()) {
            // One request per segment: two products with 3 and 1 segments give 4 requests.
            val imageUrls = products.map { it.segments }.flatten().map { it.imageUrl }
            for (imageUrl in imageUrls) {
                val io = Dispatchers.IO
                // The URL is both the memory and disk cache key, so a later load of the same URL
                // finds this entry.
                val builder = ImageRequest.Builder(worker.applicationContext)
                    .dispatcher(io)
                    .data(imageUrl)
                    .memoryCacheKey(imageUrl)
                    .diskCacheKey(imageUrl)

                val appContext = BaseApplication.instance.applicationContext
                val userSessionApi = UserSessionApi.get()
                val sharedPreferences = appContext.applicationContext
                    .getSharedPreferences("FORCED_SOCIAL_ID_DATA_KEY", 0)
                val forcedSocialIdStorage = ForcedSocialIdStorage()
                forcedSocialIdStorage.preferences = sharedPreferences
                val headerProviders = listOf<HeaderProvider>(
                    SessionHeaderProvider(userSessionApi, 1),
                    SessionHeaderProvider(forcedSocialIdStorage, 0),
                    ClientInfoHeaderProvider(appContext, ClientInfoProvider)
                )
                val headerMap = mutableMapOf<String, String>()
                // Providers that return null add nothing. When two providers share a header name,
                // the later one in the list wins.
                headerProviders.mapNotNull { it.getHeader() }.forEach { headerMap[it.first] = it.second }

                builder.headers(headerMap.toHeaders())
                builder.listener(ImageLoadListener())
                val request = builder.build()
                // enqueue does not wait. The worker reports success whatever the image loads end
                // up doing.
                Coil.imageLoader(worker.context).enqueue(request)
            }
        }
        return ListenableWorker.Result.success()
    }
}
