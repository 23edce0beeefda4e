package com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.repository

import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.model.NativeLoadingModel

/**
 * Repository interface for retrieving native loading configurations.
 *
 * @property loaders List of active native loading models.
 */
interface NativeLoaderRepository {
    /**
     * The implementation here builds a new list and re-reads its title on every access.
     */
    val loaders: List<NativeLoadingModel>
}
