package abtest

import com.ixnerex.whitelabel.commons.ab.service.ABTestResponseResult

/**
 * A 200 reply; data holds the active A/B test values by test name, or null when the body had none.
 */
data class AbTestSuccess(val data: Map<String, String>?) : ABTestResponseResult()
