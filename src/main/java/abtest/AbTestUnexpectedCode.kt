/*
 * Single shared result for A/B test responses whose status is neither 200 nor 204.
 */
package abtest

import com.ixnerex.whitelabel.commons.ab.service.ABTestResponseResult

class AbTestUnexpectedCode private constructor() : ABTestResponseResult() {
    companion object {
        val instance = AbTestUnexpectedCode()
    }
}
