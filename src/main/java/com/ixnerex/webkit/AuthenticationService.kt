/*
 * Logs a user in through the optional WebKit authApi and exposes its authentication cookies.
 * doLogin tries a silent login on the IO dispatcher and, if that returns false or throws, falls
 * back to the login activity. When authApi is null, doLogin only logs a warning, and
 * authenticationCookies returns each configured cookie name mapped to null. Breadcrumbs are
 * recorded only when remote config enables them.
 */
package com.ixnerex.webkit

import android.content.Context

import com.ixnerex.webkit.config.AuthApi
import com.ixnerex.webkit.config.WebKit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AuthenticationService {

    /**
     * Read once, when the object is first initialized; if authApi is null then, this stays empty,
     * so the anonymous cookie map is empty too.
     */
    val AUTH_COOKIE_NAMES: List<String> = WebKit.authApi?.authCookieNames ?: emptyList()

    private const val DEFAULT_REFERRER = "WebKit-undefined"

    /**
     * Also read once at initialization, so later remote config changes are not seen.
     */
    private val breadcrumbEnabled: Boolean =
        WebKit.remoteConfig.isBreadcrumbEnabled()

    interface AuthenticationCallback {
        fun onLoginStarted()
        fun onLoginSuccess()
        fun onLoginFailedOrDismissed()
    }

    /**
     * For example, names [a, b] give {a=null, b=null}.
     */
    private fun createAnonymousAuthenticationCookies(): Map<String, String?> {
        return AUTH_COOKIE_NAMES.associateWith { null }
    }

    /**
     * Does not switch threads, so callbacks run on whatever thread authApi uses; if authApi is
     * null here, no callback fires at all.
     */
    internal fun startLoginActivity(
        context: Context,
        referrer: String?,
        authenticationCallback: AuthenticationCallback
    ) {
        if (breadcrumbEnabled) {
            WebKit.exceptionTracker.trackBreadcrumb("Launch Native Login")
        }
        WebKit.authApi?.startLoginActivity(context, object : AuthApi.BasicCallback {
            override fun onFailure(throwable: Throwable) {
                authenticationCallback.onLoginFailedOrDismissed()
            }

            override fun onSuccess() {
                authenticationCallback.onLoginSuccess()
                if (breadcrumbEnabled) {
                    WebKit.exceptionTracker.trackBreadcrumb("Native Login success for url: $referrer")
                }
            }
        }, referrer ?: DEFAULT_REFERRER)
    }

    /**
     * The elvis covers both a null authApi and a null cookie map from it.
     */
    fun authenticationCookies(): Map<String, String?> {
        return WebKit.authApi?.authenticationCookies ?: createAnonymousAuthenticationCookies()
    }

    fun doLogin(
        context: Context,
        referrer: String?,
        authenticationCallback: AuthenticationCallback
    ) {
        // Captured locally so the null check and the coroutine use the same instance.
        val authApi = WebKit.authApi
        if (authApi != null) {
            // Fires on the caller's thread before any background work starts.
            authenticationCallback.onLoginStarted()
            GlobalScope.launch(Dispatchers.IO) {
                // An exception counts as not logged in, so it leads to the interactive login
                // rather than to onLoginFailedOrDismissed.
                val isLogged = try {
                    authApi.silentLogin(referrer ?: DEFAULT_REFERRER)
                } catch (e: Exception) {
                    if (breadcrumbEnabled) {
                        WebKit.exceptionTracker.trackBreadcrumb("Silent login failed for url: $referrer")
                    }
                    false
                }
                if (!isLogged) {
                    startLoginActivity(context, referrer, authenticationCallback)
                } else {
                    // Silent success is delivered on the main thread.
                    withContext(Dispatchers.Main) {
                        authenticationCallback.onLoginSuccess()
                        if (breadcrumbEnabled) {
                            WebKit.exceptionTracker.trackBreadcrumb("Silent login success for url: $referrer")
                        }
                    }
                }
            }
        } else {
            // No callback fires here, not even onLoginStarted.
            WebKit.exceptionTracker.logWarningException("AuthenticationService.doLogin() called but authApi is null")
        }
    }
}
