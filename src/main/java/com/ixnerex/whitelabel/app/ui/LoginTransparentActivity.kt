/*
 * Starts the login flow with a referrer taken from the launching intent's extras, then finishes at
 * once. If AuthApi is not initialized, it only records a breadcrumb with the referrer and extras.
 * A failure while starting login is reported to the exception tracker instead of thrown.
 */
package com.ixnerex.whitelabel.app.ui

import app.core2.BaseApplication
import android.os.Bundle

import app.deeplink.NoOpBasicCallback

import com.ixnerex.whitelabel.auth.api.AuthApi

import app.core2.BaseActivity

class LoginTransparentActivity : BaseActivity() {

    companion object {
        const val REFERRER_KEY = "REFERRER"
        const val DEFAULT_FLAGS = 0
    }

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        val extras = intent.extras
        // Missing extras or a missing key both give an empty referrer.
        val referrer = extras?.getString(REFERRER_KEY, "") ?: ""
        if(AuthApi.isInitialized()) {
            try {
                AuthApi.get().startLoginActivity(this, NoOpBasicCallback(), referrer)
            } catch (exception: Exception) {
                BaseApplication.instance.settings.exceptionTracker.trackException(exception)
            }
        } else {
            BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
                LoginTransparentActivity::class.java.simpleName,
                mapOf(
                    "message" to "AuthApi is not initialized, cannot start login activity",
                    "referrer" to referrer,
                    "bundle" to extras?.toString()
                )
            )
        }
        // Runs in every branch, so this activity never stays open.
        finish()
    }

    override fun getStatusBarInitialColor(): Int? = 0
}
