/*
 * Wraps a failure's exception as a transform result, printed as Error(exception=...).
 */
package minime

import com.ixnerex.whitelabel.commons.deeplink.shortener.minime.domain.MiniMeTransformResult

internal data class TransformError(val exception: Exception) : MiniMeTransformResult() {
    override fun toString(): String = "Error(exception=$exception)"
}
