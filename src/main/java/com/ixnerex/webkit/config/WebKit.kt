/*
 * Holds the library's global collaborators and flags, each backed by a delegate that accepts only
 * the first assignment. Defaults are the Dummy objects, null or false, so reads before setup still
 * return a value. Setup code should assign each needed property once, before use. A second
 * assignment is dropped and reported as a warning through exceptionTracker, which is itself
 * write-once.
 */
package com.ixnerex.webkit.config

import com.ixnerex.webkit.config.dummy.DummyAppInfo
import com.ixnerex.webkit.config.dummy.DummyCommonCookiesProvider
import com.ixnerex.webkit.config.dummy.DummyDownloadManagerUtils
import com.ixnerex.webkit.config.dummy.DummyExceptionTracker
import com.ixnerex.webkit.config.dummy.DummyFirebaseAnalytics
import com.ixnerex.webkit.config.dummy.DummyIntentHelper
import com.ixnerex.webkit.config.dummy.DummyPostMessageListener
import com.ixnerex.webkit.config.dummy.DummyRemoteConfig
import com.ixnerex.webkit.config.dummy.DummyWebBrowserHelper
import com.ixnerex.webkit.config.dummy.DummyWebkitPermissionTracker
import com.ixnerex.webkit.downloamanager.DownloadManagerUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object WebKit {

    /**
     * Each call creates a separate delegate, so the write-once lock applies to each property on
     * its own.
     */
    private fun <T> writeableOnce(defaultValue: T): ReadWriteProperty<Any?, T> = WriteableOnceProperty(defaultValue)

    var appInfo: AppInfo by writeableOnce(DummyAppInfo)

    var commonCookiesProvider: CommonCookiesProvider by writeableOnce(DummyCommonCookiesProvider)

    var remoteConfig: RemoteConfig by writeableOnce(DummyRemoteConfig)

    var exceptionTracker: ExceptionTracker by writeableOnce(DummyExceptionTracker)

    var intentHelper: IntentHelper by writeableOnce(DummyIntentHelper)

    var userAgentGenerator: UserAgentGenerator? by writeableOnce(null)

    var authApi: AuthApi? by writeableOnce(null)

    /**
     * true for activating the duplicate cookie check workaround.
     */
    var checkDuplicateCookieEnabled: Boolean by writeableOnce(false)

    var debugConfig: DebugConfig? by writeableOnce(null)

    var firebaseAnalytics: FirebaseAnalytics by writeableOnce(DummyFirebaseAnalytics)

    var postMessageListener: PostMessageListener by writeableOnce(DummyPostMessageListener)

    var downloadManagerUtils: DownloadManagerUtils by writeableOnce(DummyDownloadManagerUtils)

    var webBrowserHelper: WebBrowserHelper by writeableOnce(DummyWebBrowserHelper)

    // Remove deprecated or duplicated cookies that should be loaded on the WebView.
    var removeDuplicateAndDeprecatedCookiesEnabled: Boolean by writeableOnce(false)

    var permissionTracker: WebViewPermissionTracker by writeableOnce(DummyWebkitPermissionTracker)

    class WriteableOnceProperty<T>(defaultValue: T) : ReadWriteProperty<Any?, T> {
        // Set on the first write even when the written value equals the default, so assigning null
        // or false still locks the property.
        private var alreadySet = false
        private var value: T = defaultValue
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            if (!alreadySet) {
                alreadySet = true
                this.value = value
            } else {
                // The message names the property and, for a Boolean, the rejected value itself;
                // for other values it prints only their class, or null. If exceptionTracker was
                // already replaced, the replacement receives the warning.
                WebKit.exceptionTracker.logWarningException(
                        "Property \"${property.name}\" already set, ignoring new value (${if (value is Boolean) value else value?.javaClass})"
                )
            }
        }
    }
}
