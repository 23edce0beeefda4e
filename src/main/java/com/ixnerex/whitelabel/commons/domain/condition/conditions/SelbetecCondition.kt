/*
 * Picks a user-type check by the status name and compares it with the status value read as a
 * boolean. Each of the five known names maps to one SelbetecUserTypeChecks group. A missing
 * status, a missing value or an unknown name never matches. Each check logs the name, the parsed
 * value and the result as a breadcrumb, and any exception becomes a non-match.
 */
package com.ixnerex.whitelabel.commons.domain.condition.conditions

import androidx.annotation.Keep
import app.core2.BaseApplication
import app.selbetec.usertypes.SelbetecUserTypeChecks
import com.ixnerex.whitelabel.commons.domain.condition.ConditionStatus
import com.ixnerex.whitelabel.commons.domain.condition.ConditionType
import com.ixnerex.whitelabel.commons.domain.condition.DespegarCondition
import com.google.gson.annotations.SerializedName

@Keep
data class SelbetecCondition(@SerializedName("status") val status: ConditionStatus?) :
    DespegarCondition(ConditionType.SELBETEC) {

    /**
     * These are the status names that match recognises; any other name goes to the else branch.
     */
    companion object {
        private const val BUYER = "BUYER"
        private const val MY_TRIPS_AWARENESS = "MY_TRIPS_AWARENESS"
        private const val POST_PURCHASE = "POST_PURCHASE"
        private const val IN_TRIP = "IN_TRIP"
        private const val PRE_TRIP = "PRE_TRIP"
    }

    override fun match(): Boolean {
        return status?.run {
            try {
                // The user type check must agree with the status value read as a boolean
                val result = when (this.name) {
                    // With the value?.run ... == true form, a null value is a non-match because
                    // null == true is false. Value "false" matches when the group check returns
                    // false.
                    BUYER -> status.value?.run {
                        SelbetecUserTypeChecks.matchesUserTypeGroup1() == toBoolean()
                    } == true
                    MY_TRIPS_AWARENESS -> status.value?.run {
                        SelbetecUserTypeChecks.matchesUserTypeGroup3() ==
                        toBoolean()
                    } == true
                    POST_PURCHASE -> status.value?.run {
                        SelbetecUserTypeChecks.matchesUserTypeGroup4() ==
                        toBoolean()
                    } == true
                    // Group numbers do not follow the order of the names: IN_TRIP uses group 2 and
                    // MY_TRIPS_AWARENESS uses group 3.
                    IN_TRIP -> status.value?.run {
                        SelbetecUserTypeChecks.matchesUserTypeGroup2() ==
                        toBoolean()
                    } == true
                    PRE_TRIP -> status.value?.run {
                        SelbetecUserTypeChecks.matchesUserTypeGroup5() ==
                        toBoolean()
                    } == true
                    else -> false
                }

                // StatusValue is logged as null when the value is missing, because toBoolean is
                // only reached through the safe call.
                BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
                    SelbetecCondition::class.java.simpleName,
                    mapOf(
                        "comparison" to "StatusName :: ${status.name} , StatusValue :: ${status.value?.toBoolean()}",
                        "result" to result
                    )
                )
                result
            } catch (e: Exception) {
                BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
                    SelbetecCondition::class.java.simpleName,
                    mapOf("result" to "throws exception with message ${e.message}")
                )
                false
            }
        } ?: run {
            // A null status skips the run block entirely, so no breadcrumb is recorded.
            false
        }
    }
}
