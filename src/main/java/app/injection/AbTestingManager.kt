package app.injection

import abtest.AbTestApi
import abtest.AbTestRepository
import app.ab.storage.AbTestStorage
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

/**
 * The A/B test module's parts, each built on first use by [DependencyFactory]: the API, its remote
 * repository, the local storage, the exception tracker and the provider that refreshes the
 * assignments when they expire.
 */
object AbTestingManager {
    val abTestApi: Lazy<AbTestApi> = lazy { DependencyFactory.abTestApiFactory() as AbTestApi }

    val abTestRepository: Lazy<AbTestRepository> = lazy { DependencyFactory.abTestRepositoryFactory() as AbTestRepository }

    val abTestStorage: Lazy<AbTestStorage> = lazy { DependencyFactory.abTestStorageFactory() as AbTestStorage }

    val exceptionTracker: Lazy<ExceptionTracker> = lazy { DependencyFactory.exceptionTrackerFactory() as ExceptionTracker }

    val abTestProvider: app.abtest2.AbTestRepository by lazy {
        DependencyFactory.abTestServiceFactory() as app.abtest2.AbTestRepository
    }
}
