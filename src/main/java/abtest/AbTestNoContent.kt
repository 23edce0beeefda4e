/*
 * Single shared result returned when the A/B test call answers 204.
 */
package abtest

import com.ixnerex.whitelabel.commons.ab.service.ABTestResponseResult

class AbTestNoContent private constructor() : ABTestResponseResult() {
    companion object {
        val instance = AbTestNoContent()
    }
}
