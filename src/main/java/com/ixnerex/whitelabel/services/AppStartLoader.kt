/*
 * Runs a fixed list of startup loaders one at a time in list order, then sets a flag so later
 * calls return at once. A failure in one loader is logged as a warning and the rest still run.
 * Other cancellation propagates and leaves the flag unset, so the next call starts again from the
 * first loader.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.commons.services.ExceptionTracker
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.services.StartLoader
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.SilentLoginRemoteConfigHelper
import com.ixnerex.whitelabel.commons.utils.WebViewRemoteConfigHelper
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings
import com.ixnerex.whitelabel.communications.listeners.CommunicationsApi
import com.ixnerex.whitelabel.services.uri.handler.AppUriHandlerManager
import com.ixnerex.whitelabel.uicommon.utils.LoyaltyRemoteConfigHelper

import java.util.concurrent.CancellationException

import kotlinx.coroutines.TimeoutCancellationException

class AppStartLoader(
    private val remoteConfig: RemoteConfig,
    private val exceptionTracker: ExceptionTracker,
    private val stringResourcesResolver: AppStringResourcesResolver,
    private val uriHandlerManager: AppUriHandlerManager
) : StartLoader {

    /**
     * Each entry is awaited before the next starts, so list order is execution order.
     */
    private val loaders: List<suspend () -> Unit> = listOf(
        InstallationContext::load,
        CommunicationsApi::load,
        remoteConfig::load,
        stringResourcesResolver::load,
        AuthInitializer::load,
        uriHandlerManager::loadHandlers,
        WebViewSettings.Companion::load,
        WebViewRemoteConfigHelper::load,
        LoyaltyRemoteConfigHelper::load,
        SilentLoginRemoteConfigHelper::load
    )

    /**
     * Set only after every loader has been attempted, and it is never reset.
     */
    private var loadCompleted = false

    override suspend fun load() {
        if (loadCompleted) {
            return
        }
        loaders.forEach {
            try {
                it.invoke()
            } catch (ex: TimeoutCancellationException) {
                // A timed-out loader is skipped so the remaining loaders still run.
            } catch (ex: CancellationException) {
                // TimeoutCancellationException is a subtype of this, so it must be caught first to
                // be skipped rather than rethrown.
                throw ex
            } catch (ex: Exception) {
                // Any other exception is recorded, and the loop goes on to the next loader.
                exceptionTracker.logWarningException("Exception in start loader", ex)
            }
        }
        loadCompleted = true
    }

    override fun isLoadCompleted(): Boolean = loadCompleted
}
