/*
 * Single shared result returned when fetching A/B tests throws an exception.
 */
package abtest

import com.ixnerex.whitelabel.commons.ab.service.ABTestResponseResult

class AbTestFailure private constructor() : ABTestResponseResult() {
    companion object {
        val instance = AbTestFailure()
    }
}
