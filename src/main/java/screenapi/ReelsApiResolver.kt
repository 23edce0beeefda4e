/*
 * Resolves the "api_reels" API, matched case-insensitively, by calling the delegate's fetchReels
 * with the API name on the IO dispatcher; the param argument is not used.
 */
package screenapi

import app.bridge.DelegateWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resolver.ApiResolver
import kotlin.coroutines.CoroutineContext

class ReelsApiResolver(val delegate: DelegateWrapper) : ApiResolver {

    val dispatcher: CoroutineContext = Dispatchers.IO

    override suspend fun fetch(apiName: String, param: String): Any {
        return withContext(dispatcher){ delegate.fetchReels(apiName) }
    }

    override fun canResolver(apiName: String): Boolean {
        return apiName.equals(API_REELS, true)
    }

    companion object {

        private const val API_REELS: String = "api_reels"
    }
}
