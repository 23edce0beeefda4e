/*
 * Builds the Adjust tracker's setup values for the injected Application. The environment and upaId
 * are read from BaseApplication.instance settings on each call, so those settings must exist
 * before the tracker asks for them. The secret comes from build config, and the app and event
 * tokens are fixed string literals.
 */
package com.ixnerex.whitelabel.config.adjust

import app.core2.BaseApplication
import android.app.Application
import com.ixnerex.whitelabel.BuildConfig
import com.ixnerex.whitelabel.adjust.init.AdjustAppSecret
import com.ixnerex.whitelabel.adjust.init.AdjustEnvironment
import com.ixnerex.whitelabel.adjust.interfaces.IAdjustTrackerAppContext

class AdjustTrackerAppContext(private val application: Application) : IAdjustTrackerAppContext {

    override fun applicationContext(): Application {
        return application
    }

    override fun environment(): AdjustEnvironment {
        // Only a production environment maps to PRODUCTION; every other environment falls back to
        // SANDBOX.
        return if (BaseApplication.instance.getSettings().environment.isProductionEnvironment) {
            AdjustEnvironment.PRODUCTION
        } else {
            AdjustEnvironment.SANDBOX
        }
    }

    override fun adjustAppSecret(): AdjustAppSecret {
        // The first five elements of ADJUST_CONFIG_SECRET are passed in order, so the value must
        // hold at least five entries or indexing throws.
        val secret =BuildConfig.ADJUST_CONFIG_SECRET
        return AdjustAppSecret(
            secret[0],
            secret[1],
            secret[2],
            secret[3],
            secret[4]
        )
    }

    override fun upaId(): String {
        return BaseApplication.instance.getSettings().upaId
    }

    override fun adjustAppToken(): String {
        return "YOUR_ADJUST_APP_TOKEN"
    }

    override fun adjustOpenAppEventToken(): String {
        return "YOUR_ADJUST_OPEN_APP_EVENT_TOKEN"
    }

    override fun adjustUserLoginEventToken(): String {
        return "YOUR_ADJUST_USER_LOGIN_EVENT_TOKEN"
    }
}
