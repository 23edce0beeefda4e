package random

import java.util.Random

/**
 * Source of the random bits of a generated id: whole longs from [random], or 16 random bytes read
 * as four 32-bit words when [useBytes] is set.
 */
class RandomProvider(val random: Random, val useBytes: Boolean) {
    companion object {
        /** The big-endian 32-bit word that starts at [offset] in [bytes], sign-extended. */
        @JvmStatic
        fun readWord(offset: Int, bytes: ByteArray): Long =
            ((bytes[offset].toInt() shl 24) or
                ((bytes[offset + 1].toInt() and 0xff) shl 16) or
                ((bytes[offset + 2].toInt() and 0xff) shl 8) or
                (bytes[offset + 3].toInt() and 0xff)).toLong()
    }
}
