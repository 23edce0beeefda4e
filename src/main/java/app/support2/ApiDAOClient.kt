package app.support2

import app.network3.HttpLogging
import app.session2.RepositoryContext
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.MelbeVikInfoModel
import config.ApiConfig
import kotlinx.coroutines.withContext
import melbevik.BoardingPassDataSource

/** Reads the trip's flight products (trip-products-info) for background work, on the repository's dispatcher. */
class ApiDAOClient(apiConfig: ApiConfig, private val repositoryContext: RepositoryContext) {

    private val dataSource = BoardingPassDataSource(HttpLogging.httpClient.value, apiConfig)

    /** Null when the call fails. */
    suspend fun getMelbeVikInfo(): MelbeVikInfoModel? =
        withContext(repositoryContext.dispatcher) { dataSource.getMelbeVikInfo() }
}
