/*
 * Builds a home domain model: kind 0 fetches it from the network, any other kind reads the stored
 * copy, and both results go through the repository's config provider map.
 */
package home

import app.adapters.ComponentLayoutMapping
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import config.ConfigProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class HomeRefreshJob(
    val kind: Int,
    val repository: ComponentLayoutMapping
) {
    suspend fun run(): HomeDomainModel {
        return if (kind == 0) {
            // loadDomainModelFromNetwork
            val networkModel: HomeDomainModel = withContext(repository.dispatcher as CoroutineDispatcher) {
                repository.loadDomainModelFromNetwork()
            }
            (repository.configProvider as ConfigProvider).map(networkModel, null)
        } else {
            // loadLocalDomainModel
            val localModel: HomeDomainModel = repository.loadDomainModel()
            (repository.configProvider as ConfigProvider).map(localModel, null)
        }
    }
}
