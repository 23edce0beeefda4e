/*
 * Chooses the navigation bar configuration from three optional sources in a fixed order: remote
 * first, then the app bundle, then the default source, and returns the first non-null model.
 * getInstance lazily builds one shared instance. In it, the remote source reads through partner
 * file storage that sits on a file manager made from the context. A source that is null is
 * skipped, and if every source yields null the result is null.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.bundleApp.NavigationBarBundleAppDataSource
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.internal.NavigationBarDefaultDataSource
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.NavigationBarRemoteDataSource
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.store.PartnerNavigationBarFileStorageImpl
import com.ixnerex.whitelabel.navigationbar.utils.files.FileManagerImpl

/**
 * Implementation of [NavigationBarDataSourceStrategy]--> See interface documentation for details.
 */
internal class NavigationBarDataSourceStrategyImpl(
    private val navigationBarBundleAppDataSource: NavigationBarDataSource?,
    private val navigationBarDefaultDataSource: NavigationBarDataSource?,
    private val navigationBarRemoteDataSource: NavigationBarDataSource?) :
    NavigationBarDataSourceStrategy {

    companion object {

        private var savedInstance: NavigationBarDataSourceStrategy? = null

        /**
         * Real method to build new instances of this class.
         */
        private fun newInstance(context: Context): NavigationBarDataSourceStrategy {

            // Only the remote source's storage needs the context; the bundle and default sources
            // are built without it.
            val fileManager = FileManagerImpl(context = context)

            // Constructor arguments come in the order bundle, default, remote, which differs from
            // the lookup order used in getNavigationBarConfigModel.
            return NavigationBarDataSourceStrategyImpl(
                NavigationBarBundleAppDataSource(),
                NavigationBarDefaultDataSource(),
                NavigationBarRemoteDataSource(
                    PartnerNavigationBarFileStorageImpl(
                        fileManager
                    )
                )
            )
        }

        /**
         * Singleton implementation.
         */
        fun getInstance(context: Context): NavigationBarDataSourceStrategy {
            // Once the instance is saved, later calls ignore the context they pass and return that
            // instance.
            if (savedInstance == null) {
                synchronized(this) {
                    savedInstance = newInstance(context)
                }
            }
            return savedInstance!!
        }
    }

    /**
     * Returns the first [NavigationBarConfigModel] found, checking the remote, bundle and default data sources in that order.
     */
    override fun getNavigationBarConfigModel(): NavigationBarConfigModel? {
        // Example: if remote returns null, bundle returns null and default returns a model, the
        // default model is returned. If default also returns null, the result is null.
        var NavigationBarConfigModel: NavigationBarConfigModel? = null

        // Remote data source has priority 0
        if (navigationBarRemoteDataSource != null) {
            NavigationBarConfigModel = navigationBarRemoteDataSource.getNavigationBarConfigModel()
            // A non-null remote model ends the lookup, so the bundle and default sources are never
            // queried in that case.
            if (NavigationBarConfigModel != null) return NavigationBarConfigModel
        }

        // The bundle data source has priority 1
        NavigationBarConfigModel = navigationBarBundleAppDataSource?.getNavigationBarConfigModel()

        // If all are nulls then return the default data source's model
        return NavigationBarConfigModel
            ?: ((if (navigationBarDefaultDataSource != null)
                navigationBarDefaultDataSource.getNavigationBarConfigModel()
            else
                null))
    }

}
