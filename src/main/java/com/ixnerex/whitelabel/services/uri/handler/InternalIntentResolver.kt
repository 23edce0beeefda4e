/*
 * Maps a URI-handler request to an Android Intent, either for a native screen picked by a NativeId
 * alias or for a web-view fragment wrapped in a FragmentInfo. createNativeIntent dispatches on the
 * alias to factories or transparent activities. The web-view path builds fragment arguments and
 * hands them to the inherited createIntent along with the navigation type and tab.
 */
package com.ixnerex.whitelabel.services.uri.handler

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.ixnerex.whitelabel.app.ui.ConfirmAccountTransparentActivity
import com.ixnerex.whitelabel.app.ui.LoginTransparentActivity
import com.ixnerex.whitelabel.app.ui.PermissionTransparentActivity
import com.ixnerex.whitelabel.app.ui.RecoverAccountTransparentActivity
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.reels.view.ReelsActivity
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.HomeIntentFactory
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.NativeIntentAbstractFactory
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.SearchIntentAbstractFactory

class InternalIntentResolver(context: Context) : IntentCreator(context) {

    fun createNativeIntent(uri: Uri, nativeId: String, navigationType: NavigationType, tabId: String?, navigationTitle: String?, webViewId: String?): Intent? {
        // Matching is case-insensitive. An unknown alias comes back as null and falls to the else
        // branch, as do NOTIFICATIONS, TRAVEL_KIT, TRIVIA and ENROLLMENT, so the caller receives a
        // null Intent.
        val nativeIdEnum = NativeId.fromAlias(nativeId)
        return when (nativeIdEnum) {
            // The three factory branches receive the full navigation context, while the activity
            // branches below use only the context and the URI, and APP_RATING not even the URI.
            NativeId.CUSTOM_NATIVE -> NativeIntentAbstractFactory(context).createIntent(uri, navigationType, tabId, navigationTitle, webViewId)
            NativeId.HOME_PRODUCT -> SearchIntentAbstractFactory(context).createIntent(uri, navigationType, tabId, navigationTitle, webViewId)
            NativeId.NATIVE_HOME -> HomeIntentFactory(context).createIntent(uri, navigationType, tabId, navigationTitle, webViewId)
            NativeId.PERMISSION -> PermissionTransparentActivity.getIntent(context, uri, "webview")
            NativeId.LOGIN -> LoginTransparentActivity.getIntent(context, uri.toString())
            NativeId.CONFIRM_ACCOUNT -> ConfirmAccountTransparentActivity.getIntent(context, uri)
            NativeId.RECOVER_ACCOUNT -> RecoverAccountTransparentActivity.getIntent(context, uri)
            NativeId.APP_RATING -> AppReviewTransparentActivity.getIntent(context)
            NativeId.REELS -> ReelsActivity.getIntent(context, uri)
            else -> null
        }
    }

    /**
     * The public overload only chooses the fragment class and delegates to the private overload,
     * which takes that class first.
     */
    fun createWebViewIntent(uri: Uri, webViewId: String?, navigationType: NavigationType, tabId: String?, navigationTitle: String?): Intent =
        createWebViewIntent(getWebViewFragmentClass(webViewId), uri, webViewId, navigationType, tabId, navigationTitle)

    private fun createWebViewIntent(fragmentClass: Class<out Fragment?>, uri: Uri, webViewId: String?, navigationType: NavigationType, tabId: String?, navigationTitle: String?): Intent {
        val fragmentArguments = FragmentArgumentCreator.createFragmentArguments(uri, navigationType, navigationTitle)
        // A null or blank id such as "  " adds no WEB_VIEW_ID argument, leaving the fragment with
        // only what FragmentArgumentCreator put in.
        if (!webViewId.isNullOrBlank()) {
            fragmentArguments.putString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID", webViewId)
        }
        val fragmentInfo = FragmentInfo(fragmentClass, fragmentArguments)
        return createIntent(fragmentInfo, navigationType, tabId)
    }

    /**
     * Returns WebViewFragment for every id; the parameter does not affect the result.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun getWebViewFragmentClass(webViewId: String?): Class<out Fragment> = WebViewFragment::class.java
}
