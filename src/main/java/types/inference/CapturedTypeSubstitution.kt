/*
 * Maps each captured type constructor to its captured projection; any other constructor yields
 * null.
 */
package types.inference

import capture.CapturedType
import types.TypeConstructor
import types.TypeProjection
import types.TypeProjectionImpl
import types.TypeSubstitution

internal class CapturedTypeSubstitution : TypeSubstitution() {
    override fun substitute(key: TypeConstructor): TypeProjection? {
        val projection = (key as? CapturedType)?.projection
        return projection?.let { p ->
            if (p.isStarProjection) {
                // Variance is passed as its numeric code
                TypeProjectionImpl(3, p.type)
            } else {
                p
            }
        }
    }
}
