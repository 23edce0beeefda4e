package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView

import app.support3.TypedRemoteConfig
import app.support3.LoyaltyRedirectConfig

/**
 * WebViewUrlInterceptor que se encarga de interceptar cualquier link de afiliacion a un programa de fidelidad
 */
class LoyaltyWebViewUrlInterceptor(
    webViewUrlInterceptorContext: WebViewUrlInterceptorContext) : AbstractAppInternalRegexWebViewUrlInterceptor(webViewUrlInterceptorContext) {

    override fun urlPathRegex(): Regex {
        return loyaltyPathRegex
    }

    /**
     * Ejecuta la navegación, se agrega el query param "redirect_to"
     * al link de afiliación si lo tiene configurado.
     */
    override fun startActivityIfAvailable(webView: WebView, uri: Uri): Boolean {
        // No param is added unless a callback is configured and the path matches the redirect
        // regex.
        val callbackUrl = redirectToValue
        var updatedUri = uri
        if (callbackUrl != null) {
            val path = uri.path
            if (path != null && loyaltyAddRedirectToPathRegex.matches(path)) {
                updatedUri = uri.replaceOrAddQueryParameter(REDIRECT_TO_PARAM_KEY, callbackUrl)
            }
        }
        return super.startActivityIfAvailable(webView, updatedUri)
    }

    //Companion Internals
    companion object {

        private const val REDIRECT_TO_PARAM_KEY = "redirect_to"

        //Se lee de los organization variables el origen del redirect_to para lealtad
        private val redirectToValue: String?

        //Regex que se utiliza para detectar si esta web view tiene que manejar la url que
        //se quiere cargar.
        private val loyaltyPathRegex: Regex

        //Regex que se utiliza para detectar si en el link de afiliacion debe agregarse
        // el query param "redirect_to". Segun esto, se lee de los organization variables
        //el link al cual debe redireccionar el programa de lealtad.
        private val loyaltyAddRedirectToPathRegex: Regex


        /**
         * Runs once per process. Regexes read from TypedRemoteConfig are cached in
         * LoyaltyRedirectConfig, so later reads reuse them.
         */
        init {
            var pathRegex = LoyaltyRedirectConfig.redirectConfig
            if (pathRegex == null) {
                pathRegex = TypedRemoteConfig.getRegexProperty("AND_LOYALTY_WEBVIEW_INTERCEPTOR_PATH_REGEX")
                LoyaltyRedirectConfig.redirectConfig = pathRegex
            }
            loyaltyPathRegex = pathRegex
            var addRedirectToPathRegex = LoyaltyRedirectConfig.fallbackConfig
            if (addRedirectToPathRegex == null) {
                addRedirectToPathRegex = TypedRemoteConfig.getRegexProperty("AND_LOYALTY_WEBVIEW_ADD_REDIRECT_TO_PATH_REGEX")
                LoyaltyRedirectConfig.fallbackConfig = addRedirectToPathRegex
            }
            loyaltyAddRedirectToPathRegex = addRedirectToPathRegex
            // A blank redirect path becomes null, which turns off adding redirect_to.
            redirectToValue = LoyaltyRedirectConfig.getRedirectPath()?.ifBlank { null }
        }

        /**
         * Sets key to value. A missing or blank key gets value appended. Otherwise the query is
         * rebuilt, e.g. ?a=1&redirect_to=x becomes ?a=1&redirect_to=<value>.
         */
        private fun Uri.replaceOrAddQueryParameter(key: String, value: String): Uri {
            val currentValue = getQueryParameter(key) ?: return buildUpon().appendQueryParameter(key, value).build()
            if(currentValue.isBlank()) return buildUpon().appendQueryParameter(key, value).build()

            return buildUpon().clearQuery().let { builder ->
                queryParameterNames.forEach { builder.appendQueryParameter(it, if(it == key)value else getQueryParameter(it)) }
                builder.build()
            }
        }
    }
}
