/*
 * Exposes WebViewSettings.load() as an invokable suspending object.
 */
package app.analytics

import com.ixnerex.whitelabel.commons.webkit.WebViewSettings

internal class WebViewSettingsLoadFunction {
    suspend operator fun invoke() =
        WebViewSettings.load()
}
