/*
 * Loads content for a folder, file, language and optional domain by running StatefulSuspendTask on
 * the IO dispatcher and returning its result.
 */
package app.content2

import app.onboarding.flow.StatefulSuspendTask

import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder

import app.api.ApiConfig

import app.breadcrumbs.BreadcrumbHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteContentSource(private val remoteSource: ApiConfig) : ContentLookup {
    private val contentRepository = BreadcrumbHolder
    private val dispatcher = Dispatchers.IO

    /**
     * StatefulSuspendTask receives this instance along with the request arguments.
     */
    override suspend fun load(
        item: RepositoryFolder,
        file: String,
        language: String,
        domain: String?
    ): Any? = withContext(
        dispatcher,
        StatefulSuspendTask(item, file, this, language, domain, null)
    )

}
