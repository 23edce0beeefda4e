/*
 * Builds the list of suspendable startup references that StartupLoader receives along with the
 * exception tracker. Each entry takes a Continuation and is backed by a ReferenceInvoker, except
 * the web view entry, which uses WebViewLoadRef.
 */
package app.analytics

import app.support3.DeviceInfo
import app.support3.LoyaltyRedirectConfig
import app.support3.TypedRemoteConfig
import app.cookies.CookieDomains
import analytics.events.DeviceIdentity
import app.agency.SiteRepository
import app.home.nav.UriHandlerManager
import communications.NotificationChannelsManager
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings
import com.ixnerex.whitelabel.services.CookiesCleaner

class StartupTasks(exceptionTracker: NewRelicExceptionTracker, stringResources: StringResources, uriHandlerManager: UriHandlerManager,
    appEnvironment: SiteRepository
) : StartupLoader(exceptionTracker) {

    /**
     * Each ReferenceInvoker's behaviour comes from its last argument, the kind, not from its name
     * string. For example, the DeviceIdentity entry has kind 1, so invoking it runs StartupTask(3)
     * on IO. The stringResources and uriHandlerManager entries use their receivers through kinds 5
     * and 8. The CookiesCleaner is created once here from TypedRemoteConfig, the tracker and the
     * version code, and kind 4 calls it.
     */
    val handlers = listOf(
        ReferenceInvoker(1, DeviceIdentity, DeviceIdentity::class.java, "load", "load(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 1),
        ReferenceInvoker(1, NotificationChannelsManager, NotificationChannelsManager::class.java, "preloadFirebaseFcmToken",
            "preloadFirebaseFcmToken(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 2),
        ReferenceInvoker(1, TypedRemoteConfig, TypedRemoteConfig::class.java, "load", "load(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 3),
        ReferenceInvoker(1, CookiesCleaner(TypedRemoteConfig, exceptionTracker, DeviceInfo.versionCode), CookiesCleaner::class.java, "removeAllCookiesIfNeeded",
            "removeAllCookiesIfNeeded(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 4),
        ReferenceInvoker(1, stringResources, StringResources::class.java, "load", "load(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 5),
        ReferenceInvoker(1, AuthSetup, AuthSetup::class.java, "load", "load(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 6),
        ReferenceInvoker(1, CookieDomains, CookieDomains::class.java, "load", "load(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 7),
        ReferenceInvoker(1, uriHandlerManager, UriHandlerManager::class.java, "loadHandlers",
            "loadHandlers(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 8),
        WebViewLoadRef(1, 0, WebViewSettings.Companion::class.java, WebViewSettings.Companion, "load", "load(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"),
        ReferenceInvoker(1, LoyaltyRedirectConfig, LoyaltyRedirectConfig::class.java, "load", "load(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 0)
    )
}
