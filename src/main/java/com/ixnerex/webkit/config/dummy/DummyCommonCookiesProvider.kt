/*
 * Cookie source that never supplies common cookies; the map is always null.
 */
package com.ixnerex.webkit.config.dummy

import com.ixnerex.webkit.config.CommonCookiesProvider

internal object DummyCommonCookiesProvider : CommonCookiesProvider {
    override val commonCookies: Map<String, String>? = null
}
