package app.config2

import android.content.Context
import app.core2.BaseApplication
import com.ixnerex.webkit.config.WebKit
import com.google.firebase.analytics.FirebaseAnalytics
import storage.files.FileStorage

/**
 * Hands the app's implementations to the webkit module (its settings are write-once). The splash
 * calls this once per process, after a WebView has been created.
 */
object WebKitSetup {

    fun initialize(context: Context) {
        WebKit.appInfo = AppInfoImpl.instance
        WebKit.commonCookiesProvider = CommonCookiesProviderImpl
        WebKit.remoteConfig = RemoteConfigImpl
        WebKit.exceptionTracker = WebKitExceptionTracker
        WebKit.intentHelper = IntentHelperImpl
        WebKit.userAgentGenerator = UserAgentProvider.instance
        WebKit.authApi = AuthApiAdapter
        WebKit.postMessageListener = PostMessageListenerImpl(BaseApplication.instance.getSettings().eventBus)
        // Only saveBytes / resolveFile are used for downloads; they do not depend on the kind.
        WebKit.downloadManagerUtils = WebKitDownloadManager(FileStorage(context, 0))
        WebKit.webBrowserHelper = WebBrowserHelperImpl
        WebKit.permissionTracker = WebViewPermissionTrackerImpl
        WebKit.firebaseAnalytics = FirebaseAnalyticsImpl(
            FirebaseAnalyticsHelper(FirebaseAnalytics.getInstance(context)),
            BaseApplication.instance.getSettings().eventBus
        )
    }
}
