/*
 * Adapts one transform to a shape chosen by kind. Kind 0 gives a read-observed snapshot from an id
 * set. Kinds 1 and 2 give a size whose low 32 bits are remapped. Kind 3 gives an offset built from
 * the remapped low half. Any other kind gives the transformed type as a string.
 */
package functional

import geometry.packOffset
import types.KotlinType
import unit.PackedOffset
import unit.PackedSize
import util.packSize

class LongMapFunction(
    private val kind: Int,
    private val transform: (Any?) -> Any
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val invalid = p1 as IdSet
                // Takes the next id under the lock, so two concurrent calls never get the same id.
                val id = synchronized(snapshotLock) { nextSnapshotId++ }
                ReadObservedSnapshot(id, invalid, transform)
            }
            1 -> {
                // Keeps the high 32 bits and maps the low 32 bits
                val packed = (p1 as PackedSize).packedValue
                PackedSize(
                    packSize(
                        (packed shr 32).toInt(),
                        (transform((packed and 0xffffffffL).toInt()) as Number).toInt()
                    )
                )
            }
            2 -> {
                // Same packing as kind 1: a high half of 10 and a low half of 20 keep 10 and pass
                // 20 to the transform.
                val packed = (p1 as PackedSize).packedValue
                PackedSize(
                    packSize(
                        (packed shr 32).toInt(),
                        (transform((packed and 0xffffffffL).toInt()) as Number).toInt()
                    )
                )
            }
            3 -> {
                val packed = (p1 as PackedSize).packedValue
                // The high half is dropped, the offset's first coordinate is fixed at 0, and the
                // second coordinate is the transformed low half.
                PackedOffset(packOffset(0, (transform((packed and 0xffffffffL).toInt()) as Number).toInt()))
            }
            else -> {
                val type = p1 as KotlinType
                // The transform's result is turned to text with toString.
                transform(type).toString()
            }
        }
    }
}
