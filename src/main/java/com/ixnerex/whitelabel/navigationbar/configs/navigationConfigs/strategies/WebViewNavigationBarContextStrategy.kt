/*
 * Serves web view contexts under WEB_VIEW by matching the URL's path and query against each rule's
 * regex. The validator runs first and decides whether any configuration is produced at all.
 */
package com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs.strategies

import android.net.Uri

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.type.WebViewNavigationBarRule
import com.ixnerex.whitelabel.navigationbar.repository.NavigationBarRepository
import com.ixnerex.whitelabel.navigationbar.validator.NavigationValidator

import java.util.regex.Pattern

class WebViewNavigationBarContextStrategy(
    private val navigationValidator: NavigationValidator,
    navigationBarRepository: NavigationBarRepository
) : NavigationBarContextStrategyImpl<
        WebViewNavigationBarContext,
        WebViewNavigationBarRule>(navigationBarRepository) {

    private fun getPathWithQuery(url: String): String =
        Uri.parse(url).let { uri ->
            "${uri.encodedPath}${if (uri.query != null) "?${uri.query}" else ""}"
        }

    override fun getNavigationBarConfig(
        navigationBarContext: WebViewNavigationBarContext
    ) : NavigationBarConfig? =
        if (navigationValidator.onNavigationChange(navigationBarContext.url)) {
            // matches() needs the whole path and query to fit. Rules without a regex are skipped,
            // and the title-only default applies when none match.
            getNavigationBarConfigs()
                ?.find {
                    it.regex?.let { regex ->
                        Pattern
                            .compile(regex)
                            .matcher(getPathWithQuery(navigationBarContext.url.orEmpty()))
                            .matches()
                    } ?: false
                }?.navigationConfig
                ?: getNavigationBarDefault()
        } else {
            // A rejected URL gets null, with no default fallback.
            null
        }

    override val type: String = "WEB_VIEW"
}
