/*
 * Routes the exact path "/mobile-myAccount" to the account fragment. It packs the original URI,
 * the navigation type's alias and an optional title into fragment arguments, then builds the
 * navigation intent through IntentCreator.
 */
package app.deeplink2

import account.MyAccountFragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import app.core.IntentCreator
import app.fragment.FragmentInfo

class MyAccountHandler(context: Context) : IntentCreator(context), DeepLinkHandler {

    private val pathMatcher = Regex("^/mobile-myAccount$")

    override fun canHandle(uri: Uri): Boolean {
        val path = uri.path
        // This is a case-sensitive full match, so "/mobile-myaccount" or a path with a trailing
        // slash is rejected.
        return path != null && pathMatcher.matches(path)
    }

    override fun buildIntent(uri: Uri, navigationType: NavigationType, tabId: String?, navigationTitle: String?, webViewId: String?): Intent? {
        val fragmentArguments = Bundle()
        fragmentArguments.putParcelable("com.ixnerex.whitelabel.fragment.argument.URI", uri)
        fragmentArguments.putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TYPE", navigationType.alias)
        // Blank titles such as "  " are left out, so the fragment receives no title key at all.
        if (navigationTitle != null && !navigationTitle.isBlank()) {
            fragmentArguments.putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE", navigationTitle)
        }

        val fragmentName = MyAccountFragment::class.java.name
        val fragmentInfo = FragmentInfo(fragmentName, fragmentArguments)
        return super.createNavigationIntent(fragmentInfo, navigationType, tabId)
    }
}
