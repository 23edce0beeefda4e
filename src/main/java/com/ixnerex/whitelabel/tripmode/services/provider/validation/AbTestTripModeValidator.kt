package com.ixnerex.whitelabel.tripmode.services.provider.validation

import com.ixnerex.whitelabel.commons.ab.ABTestSplitDigit
import com.ixnerex.whitelabel.commons.ab.ResultAB
import app.core2.BaseApplication
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker

object AbTestTripModeValidator {

    /**
     * Tracks the user's a/b testing branch when defined and returns true if the user upaId belongs to branch B.
     */
    fun validateIfUpaIdBelongsToBranchB(products: String): Boolean {
        val abTestResult = BaseApplication.instance.settings.getABTest(ABTestSplitDigit.DIGIT_7)
        // An undefined split is never tracked and yields false, since only BRANCH_B returns true.
        if (abTestResult != ResultAB.UNDEFINED) {
            TripModeTraceTracker.trackUserAbTestingBranch(abTestResult.value, products)
        }
        return abTestResult == ResultAB.BRANCH_B
    }
}
