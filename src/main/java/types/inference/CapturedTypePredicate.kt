/*
 * Tests whether a simple type, once unwrapped, is a CapturedType.
 */
package types.inference

import capture.CapturedType
import types.SimpleType

internal object CapturedTypePredicate : (SimpleType) -> Boolean {
    override fun invoke(type: SimpleType): Boolean = type.unwrap() is CapturedType
}
