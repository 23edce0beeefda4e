/*
 * Gathers cookies from two providers that are built once with the factory and share one permission
 * checker made from the context. Each create call wraps the same providers in a new composite
 * provider.
 */
package com.ixnerex.webkit.cookies

import android.content.Context
import com.ixnerex.webkit.cookies.cookies.LocationEnableCookieProvider
import com.ixnerex.webkit.cookies.cookies.LocationUserCookieProvider
import com.ixnerex.webkit.permission.PermissionChecker
import kotlinx.coroutines.coroutineScope
import okhttp3.Cookie

/** @see CookieProvider */
internal class CompositeCookiePermissionProviderFactory(context: Context) {
    private val permissionChecker = PermissionChecker(context)
    private val cookiesPermissionProvider: List<CookieProvider> =
        listOf(
            LocationEnableCookieProvider(permissionChecker),
            LocationUserCookieProvider(context,permissionChecker)
        )

    /**
     * The result keeps list order, so the enable cookie comes before the user cookie; a provider
     * returning null adds nothing.
     */
    suspend fun create(): List<Cookie> = coroutineScope {
        val cookiesProvider = CompositeCookiesProvider(cookiesPermissionProvider)
        cookiesProvider.provideCookies()
    }
}
