package app.debug.webview

import app.core2.BaseApplication

/**
 * The hosts whose pages are refetched with the debug headers: the app's own domains, the remote
 * "AND_HANDLERS_DOMAIN" pattern the uri handler manager loads. Before it loads, no host matches.
 */
internal val urlRegexProvider = {
    // fails when the debug app context has not been initialized
    app.debug.debugAppContext
    BaseApplication.instance.settings.uriHandlerManager.domainRegex?.pattern ?: "(?!)"
}

/**
 * An empty exclusion list becomes (?!), which never matches. An empty pattern would match every
 * path. A missing script file throws IllegalStateException.
 */
internal val script = {
    val excludedRegex = DebugWebViewRequestInterceptor.excludedPatterns
        .joinToString("|", transform = RegexPatternMapper.instance)
        .run { if (isBlank()) "(?!)" else this }

    val inputStream = DebugWebViewRequestInterceptor::class.java.classLoader
        ?.getResourceAsStream("assets/html/wktx_bodyInterceptor.html")
        ?: throw IllegalStateException("Interceptor script file not found: assets/html/wktx_bodyInterceptor.html")

    inputStream
        .bufferedReader(Charsets.UTF_8)
        .use { it.readText() }
        .replace("##EXCLUDED_PATHS_REGEX##", excludedRegex, false)
}
