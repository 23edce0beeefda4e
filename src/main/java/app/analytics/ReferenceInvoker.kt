/*
 * Implements one bound reference class whose invoke picks its behaviour by kind. Most kinds treat
 * the argument as a Continuation and run a startup step on the IO dispatcher. Kind 4 calls its
 * CookiesCleaner receiver directly, kind 2 starts a push-token job and returns at once, and any
 * other kind treats the argument as a referrer string. StartupTasks builds the instances; the name
 * and signature strings only go to FunctionReference and play no part in invoke.
 */
package app.analytics

import android.net.Uri
import app.support3.DeviceInfo
import app.home.nav.UriHandlerManager
import app.home.nav.initializeUriHandlers
import communications.NotificationChannelsManager
import communications.PushTokenCoroutine
import app.dispatch2.StartupTask
import app.storage.InstallReferrerHandler
import com.ixnerex.whitelabel.services.CookiesCleaner
import java.net.URLDecoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bound function reference whose behaviour is selected by [kind].
 */
internal class ReferenceInvoker(
    arity: Int, receiver: Any?, owner: Class<*>, name: String?, signature: String?, flags: Int, val kind: Int
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Runs [block] on the IO dispatcher, returning either the suspension marker or [Unit].
     */
    private fun runOnIo(block: suspend CoroutineScope.() -> Unit, continuation: Continuation<Unit>): Any? {
        // Wrapping block in withContext moves it onto Dispatchers.IO. Starting the wrapper
        // unintercepted on the caller's continuation returns the suspension marker if it suspends,
        // otherwise Unit, and the continuation resumes when the IO work ends.
        val call: suspend () -> Unit = { withContext(Dispatchers.IO, block) }
        return call.startCoroutineUninterceptedOrReturn(continuation)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Kinds 8 and 9 behave the same. Every Continuation cast fails with ClassCastException if
        // p1 is not one, while the else branch needs a String.
        return when (kind) {
            0 -> runOnIo({ StartupTask(5).run() }, p1 as Continuation<Unit>)

            1 -> runOnIo({ StartupTask(3).run() }, p1 as Continuation<Unit>)

            2 -> {
                // The job is launched in the external scope and not awaited, so Unit comes back
                // straight away and p1 is not used.
                NotificationChannelsManager.externalScope.launch(Dispatchers.IO, block = { PushTokenCoroutine.execute() })
                Unit
            }

            3 -> runOnIo({ StartupTask(4).run() }, p1 as Continuation<Unit>)

            4 -> {
                val rcv = receiver as CookiesCleaner
                // Runs removeAllCookiesIfNeeded on the caller's dispatcher rather than IO and
                // returns its result or the suspension marker.
                val call: suspend () -> Any? = { rcv.removeAllCookiesIfNeeded() }
                call.startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
            }

            5 -> {
                val rcv = receiver as StringResources
                // StringResourcesLoader is itself the suspend block and stores the loaded
                // configuration into rcv.
                runOnIo(StringResourcesLoader(rcv), p1 as Continuation<Unit>)
            }

            6 -> runOnIo({ AuthSetup.load() }, p1 as Continuation<Unit>)

            7 -> runOnIo({ StartupTask(6).run() }, p1 as Continuation<Unit>)

            8 -> {
                val rcv = receiver as UriHandlerManager
                runOnIo({ rcv.initializeUriHandlers(this) }, p1 as Continuation<Unit>)
            }

            9 -> {
                val rcv = receiver as UriHandlerManager
                runOnIo({ rcv.initializeUriHandlers(this) }, p1 as Continuation<Unit>)
            }

            else -> {
                val uriPart = p1 as String
                // URLDecoder turns escapes such as a%2Fb into a/b and + into a space. A malformed
                // escape throws, and runCatching keeps that as a failure instead of letting it
                // propagate.
                val parsed = runCatching {
                    URLDecoder.decode(uriPart, "UTF-8")
                        .let(Uri::parse)
                }
                if (parsed.isSuccess) {
                    val referrerUri = parsed.getOrThrow()
                    InstallReferrerHandler.getExceptionTracker()?.let { tracker ->
                        tracker.trackBreadcrumb(
                            InstallReferrerHandler::class.java.simpleName,
                            mapOf(
                                "message" to "decodeUrlFromReferrer :: Decode referrer done!",
                                "referrerUri.path" to referrerUri.path,
                                "referrerUri.host" to referrerUri.host,
                                "referrerUri.scheme" to referrerUri.scheme,
                                "appVersionCode" to DeviceInfo.versionCode.toString()
                            )
                        )
                    }
                }
                // Success and failure are exclusive, so exactly one breadcrumb is sent, or none
                // when no tracker is available.
                val exceptionOrNull: Throwable? = parsed.exceptionOrNull()
                if (exceptionOrNull != null) {
                    InstallReferrerHandler.getExceptionTracker()?.let { tracker ->
                        val supportAppTracker = InstallReferrerHandler::class.java.simpleName
                        tracker.trackBreadcrumb(
                            supportAppTracker,
                            mapOf(
                                "message" to "error decoding url :: ${exceptionOrNull.message}",
                                "appVersionCode" to DeviceInfo.versionCode.toString()
                            )
                        )
                    }
                }
                // Yields the parsed Uri, or null when decoding failed.
                parsed.getOrNull()
            }
        }
    }
}
