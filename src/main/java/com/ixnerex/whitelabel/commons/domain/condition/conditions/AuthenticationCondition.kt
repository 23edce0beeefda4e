/*
 * Matches the login state against a configured status: when the status name is IS_LOGGED_IN, it
 * matches if ConditionDefaultConfig's isLogged equals the status value read as a boolean, and any
 * other name never matches. Each check records a breadcrumb with the result or the exception
 * message.
 */
package com.ixnerex.whitelabel.commons.domain.condition.conditions

import androidx.annotation.Keep
import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.domain.condition.ConditionStatus
import com.ixnerex.whitelabel.commons.domain.condition.ConditionType
import com.ixnerex.whitelabel.commons.domain.condition.DespegarCondition
import com.ixnerex.whitelabel.commons.domain.condition.config.ConditionDefaultConfig
import com.google.gson.annotations.SerializedName

@Keep
class AuthenticationCondition(@SerializedName("status") val status: ConditionStatus?) :
    DespegarCondition(ConditionType.AUTHENTICATION) {

    private companion object {
        @Deprecated("Deprecated")
        const val IS_LOGGED_IN = "IS_LOGGED_IN"
    }

    override fun match(): Boolean {
        return if (IS_LOGGED_IN == status?.name) {
            try {
                // toBoolean is true only for "true" in any letter case, and a null value reads as
                // false, so value "TRUE" matches a logged-in user while "yes" matches only when
                // logged out.
                val result = ConditionDefaultConfig().isLogged == status.value.toBoolean()
                BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
                    AuthenticationCondition::class.java.simpleName,
                    mapOf("result" to result)
                )
                result
            } catch (e: Exception) {
                BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
                    AuthenticationCondition::class.java.simpleName,
                    mapOf("result" to "throws exception with message ${e.message}")
                )
                false
            }
        } else {
            false
        }
    }
}
