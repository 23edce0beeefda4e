/*
 * Holds a lower and an upper value of one type.
 */
package types.inference

internal data class ApproximationBounds<T>(val lower: T, val upper: T)
