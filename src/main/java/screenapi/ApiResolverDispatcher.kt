/*
 * Resolves one of two screen APIs chosen by kind. Kind 0 answers "api_generic" through
 * GenericApiLoader; any other kind answers "api_near_cities" through ScreenLoader kind 0, which
 * yields a NearCity. Name matching ignores case, and loading runs on the IO dispatcher.
 */
package screenapi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resolver.ApiResolver
import kotlin.coroutines.CoroutineContext

class ApiResolverDispatcher(val kind: Int) : ApiResolver {

    val dispatcher: CoroutineContext = Dispatchers.IO

    override suspend fun fetch(apiName: String, param: String): Any {
        return when (kind) {
            0 -> withContext(dispatcher) { GenericApiLoader(param, apiName).run() }
            else -> withContext(dispatcher) { ScreenLoader(0, param).run() }
        }
    }

    override fun canResolver(apiName: String): Boolean {
        return when (kind) {
            0 -> apiName.equals(API_GENERIC, true)
            else -> apiName.equals(API_NEAR_CITIES, true)
        }
    }

    companion object {
        private const val API_GENERIC: String = "api_generic"
        private const val API_NEAR_CITIES: String = "api_near_cities"
    }
}
