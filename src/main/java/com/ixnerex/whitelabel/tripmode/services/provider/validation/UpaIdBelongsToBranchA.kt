package com.ixnerex.whitelabel.tripmode.services.provider.validation

import app.core2.BaseApplication

class UpaIdBelongsToBranchA: TripModeConstraint {

    override fun validate(): Boolean {
        val upaId = BaseApplication.instance.getSettings().upaId
        // The upa id is hexadecimal; ids that can't be parsed don't belong to branch A
        return try {
            // Only values above 7 pass: "7" is 7 and fails, "a" is 10 and passes.
            upaId.toLong(16) > 7
        } catch (e: Exception) {
            false
        }
    }

}
