package com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.repository

import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.model.NativeLoadingModel
import app.analytics.StringResources
import app.core2.BaseApplication

/**
 * Implementation of [NativeLoaderRepository].
 * Provides the native loading configurations and the URL regex rules they apply to.
 *
 * @param contentManagerBridge Bridge for retrieving localized messages.
 */
class NativeLoaderRepositoryImpl(
    private val contentManagerBridge: StringResources = BaseApplication.instance.settings.stringResources
) : NativeLoaderRepository {

    /**
     * Retrieves the defined native loading configurations.
     *
     * @return List of [NativeLoadingModel] instances configured to match specific URL patterns.
     */
    override val loaders: List<NativeLoadingModel>
        get() = listOf(
            NativeLoadingModel(
                navigationBarContext = "loading",
                lottieName = "flight_native_loading",
                title = contentManagerBridge.resolve("searchingBestOptionForYou"),
                subtitle = null,
                regexList = listOf("^(/(shop/flights))/results/(roundtrip/)(.*)$")
            )
        )
}
