/*
 * Carries the transformed URL as a successful transform result, printed as
 * Success(transformedUrl=...).
 */
package minime

import com.ixnerex.whitelabel.commons.deeplink.shortener.minime.domain.MiniMeTransformResult

internal data class TransformSuccess(val transformedUrl: String) : MiniMeTransformResult() {
    override fun toString(): String = "Success(transformedUrl=$transformedUrl)"
}
