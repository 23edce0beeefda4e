package com.ixnerex.whitelabel.services.uri.handler

import android.net.Uri
import android.os.Bundle
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

/**
 * Arguments of a screen opened from a URI: the URI itself, the navigation type's alias and, when
 * not blank, the navigation title (the keys WebViewFragment and the native screens read).
 */
object FragmentArgumentCreator {

    fun createFragmentArguments(uri: Uri, navigationType: NavigationType, title: String?): Bundle {
        val arguments = Bundle()
        arguments.putParcelable("com.ixnerex.whitelabel.fragment.argument.URI", uri)
        arguments.putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TYPE", navigationType.alias)
        // An empty or whitespace title leaves the key absent, so the screen gets no title.
        if (title != null && !title.isBlank()) {
            arguments.putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE", title)
        }
        return arguments
    }
}
