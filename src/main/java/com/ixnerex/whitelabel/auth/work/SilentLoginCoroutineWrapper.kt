/*
 * Adapts the callback-based silent login into an awaitable WorkManager result. onSuccess and
 * onFailure each record a breadcrumb, then complete the deferred with success or failure. The
 * first completion wins, and later calls leave it unchanged. onDismiss completes nothing, so a
 * waiting caller is released only by its timeout.
 */
package com.ixnerex.whitelabel.auth.work

import androidx.work.ListenableWorker

import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier

import kotlinx.coroutines.CompletableDeferred

internal class SilentLoginCoroutineWrapper :
    AwaitableListener<ListenableWorker.Result>,
    BasicAuthCallback<UserSession> {

    override val result = CompletableDeferred<ListenableWorker.Result>()

    override fun onSuccess(response: UserSession) {
        NewRelicNotifier.get().trackBreadcrumb(
            "SilentLogin",
            mapOf("message" to "work finish successfully")
        )
        result.complete(ListenableWorker.Result.success())
    }

    override fun onFailure(throwable: Throwable?) {
        val mapError = mutableMapOf("message" to "work finish with error").apply {
            // The error key is added only when the message matches this text exactly; any other
            // failure logs just the generic message.
            if (throwable?.message == "RefreshToken not found") {
                put("error", "RefreshToken not found")
            }
        }
        NewRelicNotifier.get().trackBreadcrumb(
            "SilentLogin",
            mapError.toMap()
        )
        result.complete(ListenableWorker.Result.failure())
    }

    override fun onDismiss() {}
}
