/*
 * Watches WebView navigation for URLs matching a configured regex and, depending on the type,
 * changes the site country, stores a new agency id or clears it. Country and agency values come
 * from the text before the first hyphen of the URL, without its scheme and uppercased. Storing or
 * clearing an agency writes the site preferences first and then restarts the app from its splash;
 * a new agency also syncs its push topic in the background.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.content.Context
import android.net.Uri
import android.webkit.WebView

import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.newrelic.agent.android.instrumentation.LogInstrumentation


import app.core2.LocaleSettings
import app.core2.BaseApplication

import android.content.Intent

import app.analytics.SitePreferencesProvider
import app.repository.TopicSubscriptionManager

import communications.NotificationChannelsManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.regex.Pattern

/**
 * Applies a country or agency change when the lowercased URL matches regex; the agency id is kept
 * in the site preferences ("agency_id_key"), where the site configuration reads it.
 */
class EnvironmentConfigInterceptor(
    private val regex: String,
    private val configType: EnvironmentConfigType,
    private val appEnvironment: LocaleSettings = BaseApplication.instance.settings.siteConfig,
    private val abstractApplication: BaseApplication = BaseApplication.instance,
    private val sitePreferences: SitePreferencesProvider = SitePreferencesProvider(BaseApplication.instance, 0))
    : WebViewUrlInterceptor() {

    enum class EnvironmentConfigType {
        COUNTRY_CODE, AGENCY_ID, LOGIN_RESET_AGENCY_ID
    }

    private fun removeURLProtocol(url : String): String {
        val newUrl = (url).replace("https://", "")
        return newUrl.replace("http://", "").uppercase()
    }

    /** Starts the app again from its splash, in a new task, so the new site settings apply. */
    private fun restartApplication(context: Context) {
        val intentHelper = BaseApplication.instance.settings.intentHelper
        context.startActivity(
            intentHelper.getSplashIntent(context, intentHelper.getHomeIntent(context, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /**
     * A null agency does nothing; otherwise the topic sync is started and this method returns
     * without waiting for it.
     */
    private fun subscribeToTopic(agencySplit: String?) {
        if(agencySplit != null){
            // This runs on IO in an app-wide scope, so the subscription is not tied to this
            // WebView.
            // The agency's push topic replaces the one stored under TOPIC_PREFERENCE_KEY.
            NotificationChannelsManager.externalScope.launch(Dispatchers.IO) {
                try {
                    TopicSubscriptionManager.syncTopic(
                        NotificationChannelsManager.createTokenRegistrar(abstractApplication.settings.siteConfig.siteId),
                        TOPIC_PREFERENCE_KEY, agencySplit
                    )
                } catch (exception: Exception) {
                    // Sync failures are reported, not rethrown, so they do not escape the
                    // coroutine.
                    abstractApplication.settings.exceptionTracker.trackException(exception)
                }
            }
        }
    }

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        // Lowercased before matching, so the regex must be written for lowercase text; find()
        // accepts a match anywhere in the URL.
        val urlStr = uri.toString().lowercase()
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(urlStr)
        var token : String?
        if (matcher.find()) {
            when(configType){
                EnvironmentConfigType.COUNTRY_CODE -> {
                    token = urlStr.split("-").firstOrNull()?.let { removeURLProtocol(it) }
                    // A null current country counts as different, so the update runs.
                    if(token != null && appEnvironment.countryCode?.uppercase() != token){
                        abstractApplication.settings.updateCountry(token,false)
                    }
                }

                EnvironmentConfigType.AGENCY_ID -> {
                    token = urlStr.split("-").firstOrNull()?.let { removeURLProtocol(it) }
                    if(token != null && appEnvironment.platform != token) {
                        LogInstrumentation.d("AgencyRepository", " saveAgencyId: $token")
                        // Saved before the restart so the splash reads the new agency id.
                        sitePreferences.editor.putString("agency_id_key", token).apply()
                        subscribeToTopic(token)
                        restartApplication(webView.context)
                    }
                }

                EnvironmentConfigType.LOGIN_RESET_AGENCY_ID -> {
                    // Nothing happens when no platform is set, so a reset URL does not restart the
                    // app when there is no agency to clear.
                    if(appEnvironment.platform != null) {
                        sitePreferences.remove("agency_id_key")
                        restartApplication(webView.context)
                    }
                }

            }
        }
        // False after a match too: the interceptor only applies side effects and never reports the
        // URL as handled.
        return false
    }

    companion object {
        const val TOPIC_PREFERENCE_KEY = "AGENCY_ID"
    }

}
