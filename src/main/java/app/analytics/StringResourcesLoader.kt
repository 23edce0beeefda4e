package app.analytics

import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.commons.utils.StringResourcesResolverConfiguration
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that loads the string resources configuration and hands it to its StringResources
 * owner.
 */
internal class StringResourcesLoader(private val owner: StringResources) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // On a null result the previous resolverConfig is kept, so resolve keeps returning bare
        // keys if nothing was ever loaded.
        val res = TypedRemoteConfig.getValidatedObject(StringResourcesResolverConfiguration::class.java, "AND_STRING_RESOURCES", true)
        val prev = owner
        if (res != null) {
            prev.resolverConfig = res
        } else {
            prev.exceptionTracker.trackException(Exception("Can't parse string resources json"))
        }
    }
}
