/*
 * Holds one of several unrelated states, chosen by the constructor used: a mask formatter that
 * inserts a separator into typed text, a prefixed id counter, or a size-capped entry table plus an
 * integer encoder that writes to an OutputBuffer. The fields output, maxSize, limit, size and
 * table mean different things in each role. Each method therefore works only on an instance built
 * by its matching constructor; otherwise its casts fail. The mask role uses transform, the counter
 * role calls generateNewId before aggregateIntegers, and the buffer role uses computeSize,
 * writeHeaderField and writeInteger.
 */
package app.hpack

import k40.StringExtensions

import n00.Logger2

import app.support.MultiDelegate

import p40.ByteData
import p40.OutputBuffer

import r2.StyledText

import u0.MaskPattern

import x2.TextTransformation
import x2.TransformedResult

import app.util5.AppUtils

import java.util.Arrays

class HeaderEncoder : TextTransformation {
    val output: Any?
    var maxSize: Int = 0
    var limit: Int = 0
    var size: Int = 0
    var table: Any? = null

    /**
     * Passing Int.MIN_VALUE as prefix means no prefix, so output becomes an empty string.
     */
    constructor(prefix: Int, mode: Int) : this(Int.MIN_VALUE, prefix, mode)

    constructor(prefix: Int, mode: Int, flag: Int) {
        this.output = if (prefix != Int.MIN_VALUE) "${prefix}/" else ""
        this.maxSize = mode
        this.limit = flag
        // Int.MIN_VALUE marks that no id has been produced yet; generateNewId and
        // aggregateIntegers both test for it.
        this.size = Int.MIN_VALUE
        this.table = ""
    }

    constructor(tokens: MaskPattern) {
        output = tokens
        val raw = tokens.mask
        val sep = tokens.separator
        // maxSize and limit hold separator positions found in the mask, and transform appends the
        // separator at those positions.
        this.maxSize = StringExtensions.indexOfChar(raw, sep, 0, 6)
        this.limit = StringExtensions.lastIndexOfChar(raw, sep, 0, 6)
        this.size = tokens.template.length
        this.table = MultiDelegate(this, 8)
    }

    constructor(sink: OutputBuffer) {
        // Entries fill the array from its end toward index 0, so limit is the next free slot,
        // maxSize counts the entries and size sums their sizes.
        this.table = arrayOfNulls<HeaderEntry>(8)
        this.limit = 7
        output = sink
    }

    override fun transform(delim: StyledText): TransformedResult {
        val raw = delim.text
        // Input longer than the template is cut to the template length before formatting.
        val clipped = if (raw.length > this.size) {
            val range = AppUtils.createIntRange(0, this.size)
            raw.substring(range.first, range.last + 1)
        } else raw
        var index = 0
        var token = ""
        // Inserts the separator after the positions taken from the mask
        for (char in clipped) {
            // With maxSize 2 and limit 5, the input 12345678 gets the separator after its second
            // and fourth characters, giving 12/34/5678 when the separator is a slash.
            val next = index + 1
            token += char
            if (next != this.maxSize) {
                if (index + 2 == this.limit) {
                    token = Logger2.newBuilder(token).append((output as MaskPattern).separator).toString()
                }
            } else {
                token = Logger2.newBuilder(token).append((output as MaskPattern).separator).toString()
            }
            index = next
        }
        return TransformedResult(
            StyledText(6, token, null),
            this.table as MultiDelegate
        )
    }

    fun generateNewId() {
        // The first call starts from maxSize and each later call adds limit, so prefix 3, mode 100
        // and flag 1 give 3/100 and then 3/101.
        this.size = if (this.size == Int.MIN_VALUE) this.maxSize else this.size + this.limit
        this.table = (output as String) + this.size
    }

    fun computeSize(charData: HeaderEntry) {
        val segmentLength = charData.size
        // An entry over 4096 can never fit, so the table is emptied and the entry is not stored.
        if (segmentLength > 4096) {
            Arrays.fill(this.table as Array<HeaderEntry?>, null)
            this.limit = (this.table as Array<HeaderEntry?>).size - 1
            this.maxSize = 0
            this.size = 0
        } else {
            // This is how far the total would exceed 4096; entries are evicted from the array end,
            // where the oldest sit, until it is no longer positive.
            var leftoverSize = this.size + segmentLength - 4096
            var removeCount = 0
            if (leftoverSize > 0) {
                for (index in (table as Array<HeaderEntry?>).size - 1 downTo limit) {
                    if (leftoverSize <= 0) break
                    val segmentSize = (table as Array<HeaderEntry?>)[index]!!.size
                    val removeSize = segmentSize
                    leftoverSize -= removeSize
                    this.size -= removeSize
                    this.maxSize--
                    removeCount++
                }
                System.arraycopy(
                    this.table as Array<HeaderEntry?>, this.limit + 1, this.table as Array<HeaderEntry?>, this.limit + 1 + removeCount, this.maxSize
                )
                this.limit = this.limit + removeCount
            }

            // When every slot is used, the array doubles and the old entries move into its upper
            // half, which leaves the new free slots below them.
            if (this.maxSize + 1 > (this.table as Array<HeaderEntry?>).size) {
                val newTable = arrayOfNulls<HeaderEntry>((this.table as Array<HeaderEntry?>).size * 2)
                System.arraycopy(
                    this.table as Array<HeaderEntry?>, 0, newTable as Array<HeaderEntry?>, (this.table as Array<HeaderEntry?>).size, (this.table as Array<HeaderEntry?>).size
                )
                this.limit = (this.table as Array<HeaderEntry?>).size - 1
                this.table = newTable
            }

            (this.table as Array<HeaderEntry?>)[limit--] = charData
            // The entry went into slot limit before limit moved down by one, so the count and the
            // total size now grow to match.
            this.maxSize = this.maxSize + 1
            this.size = this.size + segmentLength
        }
    }

    /**
     * Only checks that generateNewId has run at least once; it throws otherwise.
     */
    fun aggregateIntegers() {
        if (this.size == Int.MIN_VALUE) {
            throw IllegalStateException("generateNewId() must be called before retrieving ids.")
        }
    }

    fun writeHeaderField(field: ByteData) {
        // The length is written with a 7-bit prefix and no flag bits, then the raw bytes follow.
        this.writeInteger(field.size(), 127, 0)
        (this.output as OutputBuffer).write(field)
    }

    /**
     * Values below prefixMax fit in one byte together with the prefix bits. Larger values write
     * prefix or prefixMax, then the remainder in 7-bit groups, low group first, with bit 128 set
     * on every byte but the last; for prefixMax 127, the value 300 becomes 127, 173, 1.
     */
    fun writeInteger(value: Int, prefixMax: Int, prefix: Int) {
        if (value < prefixMax) {
            (output as OutputBuffer).writeByte(prefix or value)
        } else {
            (output as OutputBuffer).writeByte(prefix or prefixMax)
            var remaining = value - prefixMax
            while (remaining >= 128) {
                (output as OutputBuffer).writeByte(128 or (remaining and 127))
                remaining = remaining ushr 7
            }
            (output as OutputBuffer).writeByte(remaining)
        }
    }

}
