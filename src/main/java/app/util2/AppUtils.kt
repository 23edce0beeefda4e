/*
 * Gathers unrelated static helpers in one companion object: reading SQLite index and foreign-key
 * rows from cursors, skipping fields through a bit reader, XOR, concatenation and little-endian
 * packing of bytes, a Poly1305 tag, RSA key parsing and signature checks, a blocking key fetch, a
 * least-squares polynomial fit, reflective unboxing of value-class results, analytics maps for
 * in-app campaigns, and Compose entry points driven by a composer. Most methods keep no state of
 * their own. The call chains are these: poly1305Mac uses readIntLe and writeLongLe, xorEqualLength
 * delegates to xorArrays, buildCampaignParams ends in addAppInfo, fitPolynomial relies on
 * dotProduct, and invokeUnboxed runs through getPropertyType, toRuntimeClass, toJavaClass and
 * getUnboxMethod. The only shared state is cacheHandler and TabSelectionStore.selectedIndex, which
 * showTabs both reads and writes.
 */
package app.util2

import android.content.Context
import android.database.Cursor
import android.graphics.Path
import android.util.Base64
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.boardingpass.BoardingPassViewModel
import cache.CacheHandler
import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.whitelabel.services.selbetec.storage.SelbetecStorageImpl
import components.ComponentHolder
import events.TabEventHandler
import modules.ModuleHolder
import selection.TabSelectionStore
import setup.InAppMessagesSetup
import tabmodel.TabItem
import app.compose.dialog.CloseDialogContent
import app.compose.dialog.MultiArityLambda2
import tracking.ExceptionTracker
import app.view.ViewUtils
import java.lang.reflect.Method
import java.math.RoundingMode
import java.net.URL
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.experimental.xor
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

abstract class AppUtils {

    abstract fun createPath(left: Float, top: Float, right: Float, bottom: Float, radius: Float): Path

    companion object {

        @JvmField
        var cacheHandler: CacheHandler? = null

        @JvmStatic
        fun readForeignKeys(cursor: Cursor): List<v7.c_2> {
            // Column indexes are looked up once by name, then rows are read from the cursor's
            // current position to its end, and the list is sorted by v7.c_2's natural ordering
            // before it is returned. The cursor is not closed here, unlike in readIndexInfo.
            val idColumn = cursor.getColumnIndex("id")
            val seqColumn = cursor.getColumnIndex("seq")
            val sourceColumn = cursor.getColumnIndex("from")
            val targetColumn = cursor.getColumnIndex("to")

            val foreignKeys = buildList {
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(idColumn)
                    val seq = cursor.getInt(seqColumn)
                    val source = cursor.getString(sourceColumn)
                    val target = cursor.getString(targetColumn)
                    add(v7.c_2(source, id, seq, target))
                }
            }
            return foreignKeys.sorted()
        }

        @JvmStatic
        fun readIndexInfo(
            db: y7.a_2,
            name: String,
            unique: Boolean
        ): v7.d_2? {
            val cursor = db.E("PRAGMA index_xinfo(`$name`)")
            return cursor.use {
                val seqnoIndex = cursor.getColumnIndex("seqno")
                val cidIndex = cursor.getColumnIndex("cid")
                val nameIndex = cursor.getColumnIndex("name")
                val descIndex = cursor.getColumnIndex("desc")

                // If any of the four expected columns is absent, the result is null rather than a
                // partial description.
                if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
                    return null
                }

                // Both maps are keyed by seqno, so the name list and the sort-order list come out
                // in seqno order and stay aligned even if rows arrive out of order; a repeated
                // seqno keeps only its last row.
                val nameMap = TreeMap<Int, String>()
                val sortOrderMap = TreeMap<Int, String>()

                while (cursor.moveToNext()) {
                    // Rows with a negative cid are left out of both lists.
                    if (cursor.getInt(cidIndex) < 0) {
                        continue
                    }

                    val seq = cursor.getInt(seqnoIndex)
                    val columnName = cursor.getString(nameIndex)
                    // A desc value above zero maps to DESC; zero or a negative value maps to ASC.
                    val order =
                        if (cursor.getInt(descIndex) > 0) {
                            "DESC"
                        } else {
                            "ASC"
                        }
                    nameMap[seq] = columnName
                    sortOrderMap[seq] = order
                }

                v7.d_2(
                    name,
                    unique,
                    nameMap.values.toList(),
                    sortOrderMap.values.toList(),
                )
            }
        }

        @JvmStatic
        fun skipBitFlags(br: b6.j0_2) {
            // br.t is called with 3 and then 8 unconditionally; both br.h reads happen before
            // either result is acted on, so br.t(5) and br.t(6) follow in that order when their
            // flags are set.
            br.t(3)
            br.t(8)
            val gainFlagPresent = br.h()
            val momentumFlagPresent = br.h()
            if (gainFlagPresent) {
                br.t(5)
            }
            if (momentumFlagPresent) {
                br.t(6)
            }
        }

        @JvmStatic
        fun skipBlocks(br: b6.j0_2) {
            // A count of 0 leads to br.t(6) and an early return; counts 1 and 2 are handled by the
            // when below, and any other value falls through it without further calls.
            val compoundReferenceCount = br.i(2)
            if (compoundReferenceCount == 0) {
                br.t(6)
                return
            }

            // readVariableInt returns -1 when it runs short, which makes totalTileGroups 0 here,
            // so the branches below consume nothing.
            val totalTileGroups = readVariableInt(br, 5, 8, 16) + 1

            when (compoundReferenceCount) {
                1 -> br.t(totalTileGroups * 7)
                2 -> {
                    val use4pixels = br.h()
                    // The flag chooses between two width sets: when it is set the three widths are
                    // 1, 7 and 8, and when it is clear they are 5, 5 and 6.
                    val numResidualReferenceBits = if (use4pixels) 1 else 5
                    val numAngleDeltaBits = if (use4pixels) 7 else 5
                    val numAngleBits = if (use4pixels) 8 else 6

                    var i = 0
                    while (i < totalTileGroups) {
                        val useIndependentBlockSize = br.h()
                        val extraModeInfo: Int
                        if (useIndependentBlockSize) {
                            br.t(7)
                            extraModeInfo = 0
                        } else {
                            val maxBlocksLog2 = br.i(2)
                            if (maxBlocksLog2 == 3) {
                                val numExtraBits = br.i(numAngleDeltaBits)
                                if (numExtraBits * numResidualReferenceBits != 0) {
                                    br.s()
                                }
                            }
                            val extraModeInfoIndex = br.i(numAngleBits)
                            // extraModeInfo is the read index times numResidualReferenceBits. For
                            // example, index 36 with width 5 gives 180, which skips both the extra
                            // br.s() call and the br.h() check below.
                            extraModeInfo = extraModeInfoIndex * numResidualReferenceBits
                            if (extraModeInfo != 0 && extraModeInfo != 180) {
                                br.s()
                            }
                            br.s()
                        }

                        // A set flag here means the following entry is skipped as well
                        if (extraModeInfo != 0 && extraModeInfo != 180 && br.h()) {
                            i++
                        }
                        i++
                    }
                }
            }
        }

        @JvmStatic
        fun readVariableInt(br: b6.j0_2, firstBits: Int, secondBits: Int, thirdBits: Int): Int {
            h5.b_2.d(max(max(firstBits, secondBits), thirdBits) <= 31)
            val firstMax = (1 shl firstBits) - 1
            val secondMax = (1 shl secondBits) - 1
            d8.j_2.I(d8.j_2.I(firstMax, secondMax), 1 shl thirdBits)
            // br.b() is checked before each read; whenever it is below the width about to be read,
            // the method returns -1 at once.
            if (br.b() < firstBits) {
                return -1
            }
            // Each all-ones field is extended by the next one
            var value = br.i(firstBits)
            // Worked example with widths 5, 8 and 16: a first field of 31 equals firstMax, so an
            // 8-bit field follows. Reading 10 there gives 41 and stops, while reading 255 adds a
            // 16-bit field, e.g. 31 + 255 + 1000 = 1286.
            if (value == firstMax) {
                if (br.b() < secondBits) {
                    return -1
                }
                val second = br.i(secondBits)
                value += second
                if (second == secondMax) {
                    if (br.b() < thirdBits) {
                        return -1
                    }
                    return br.i(thirdBits) + value
                }
            }
            return value
        }

        @JvmStatic
        fun writeLongLe(value: Long, output: ByteArray, pos: Int) {
            // Writes only the low four bytes, least significant first, into output[pos] through
            // output[pos + 3]; e.g. 0x0A0B0C0D becomes 0D 0C 0B 0A. Higher bits of value are
            // ignored, and output must have room up to pos + 3.
            var tempValue = value
            for (i in 0..3) {
                output[pos + i] = (tempValue and 0xff).toByte()
                tempValue = tempValue shr 8
            }
        }

        @JvmStatic
        fun z30.v_2.toRuntimeClass(): Class<*>? {
            // Null comes back when T().a() maps to no Java class. Otherwise, when z30.w0_2.e holds
            // for this type, the l30.f_2.e result must be non-null and fail both the z30.w0_2.e
            // and the g20.h_2.F checks, or null is returned instead of the class.
            val javaClass = T().a().toJavaClass() ?: return null
            if (z30.w0_2.e(this)) {
                val notNullType = l30.f_2.e(this)
                if (notNullType == null || z30.w0_2.e(notNullType) || g20.h_2.F(notNullType)) {
                    return null
                }
            }
            return javaClass
        }

        @JvmStatic
        fun addAppInfo(map: LinkedHashMap<String, String>) {
            // Entries are added only for values that are present, and they overwrite existing keys
            // of the same name; the app version is written only when InAppMessagesSetup.component
            // is set.
            if (InAppMessagesSetup.component != null) {
                map["appVersion"] = "18.59.0"
            }

            d8.j_2.U().b().b.b
                ?.let { country ->
                    map["selectedCountry"] = country
                }
            InAppMessagesSetup.component?.let { component ->
                val storage =
                    ((component.module as ModuleHolder).entry as ComponentHolder).instance as SelbetecStorageImpl
                storage.selbetecStatus?.let { selbetecStatus ->
                    selbetecStatus.tripStatus?.let { tripStatus ->
                        map["tripStatus"] = tripStatus
                    }
                    selbetecStatus.travelHistory?.let { travelHistory ->
                        map["travelHistory"] = travelHistory
                    }
                }
            }
        }

        @JvmStatic
        fun buildCampaignParams(inAppMessage: Campaign?): LinkedHashMap<String, String>? {
            // A null campaign gives null. Otherwise keys go in insertion order: campaignName,
            // deeplink if present, layout, abtestBranch if present, then whatever addAppInfo adds.
            return inAppMessage?.let { campaign ->
                val map = LinkedHashMap<String, String>()

                map["campaignName"] = campaign.name

                campaign.content?.action?.let { deeplink ->
                    map["deeplink"] = deeplink
                }

                // The let block returns Unit, which is non-null, so run executes only when layout
                // itself is null, making center the default layout.
                campaign.layout?.let { layout ->
                    map["layout"] = layout
                } ?: run {
                    map["layout"] = "center"
                }

                campaign.abtestBranch?.let { abtestBranch ->
                    map["abtestBranch"] = abtestBranch
                }

                addAppInfo(map)

                map
            }
        }

        @JvmStatic
        fun makeVisible(view: View) {
            view.visibility = View.VISIBLE
        }

        @JvmStatic
        fun xorBuffers(out: ByteBuffer, buff1: ByteBuffer, buff2: ByteBuffer, length: Int) {
            // All bounds are checked before anything is written, so a failing call leaves every
            // buffer position untouched. On success each of the three buffers advances by length
            // from its current position.
            if (length < 0 ||
                buff1.remaining() < length ||
                buff2.remaining() < length ||
                out.remaining() < length
            ) {
                throw IllegalArgumentException(
                    "That combination of buffers, offsets and length to xor result in out-of-bond accesses."
                )
            }

            for (i in 0 until length) {
                out.put((buff1.get() xor buff2.get()))
            }
        }

        @Throws(IllegalArgumentException::class)
        @JvmStatic
        fun xorArrays(x: ByteArray, offX: Int, offY: Int, y: ByteArray, length: Int): ByteArray {
            // The check is written as size - length < offset, so no sum can overflow. For example,
            // x of size 10 with offX 4 and length 6 passes, while length 7 fails because 10 - 7 =
            // 3 is below 4.
            if (length < 0 || (x.size - length) < offX || (y.size - length) < offY) {
                throw IllegalArgumentException(
                    "That combination of buffers, offsets and length to xor result in out-of-bond accesses."
                )
            }

            // The result is always a new array of exactly length bytes, and neither input is
            // modified.
            val res = ByteArray(length)
            for (i in 0 until length) {
                res[i] = (x[i + offX] xor y[i + offY])
            }
            return res
        }

        @JvmStatic
        fun xorEqualLength(x: ByteArray, y: ByteArray): ByteArray {
            // Unequal lengths make require throw IllegalArgumentException before any work; equal
            // lengths XOR the whole arrays from offset 0.
            require(x.size == y.size) { "The lengths of x and y should match." }
            return xorArrays(x, 0, 0, y, x.size)
        }

        @JvmStatic
        fun divideCeiling(p: Int, q: Int): Int {
            // Worked examples: 7 / 2 gives div 3, rem 1 and signum 1, so the result rounds up to
            // 4. -7 / 2 gives div -3, rem -1 and signum -1, so CEILING does not increment and -3
            // is returned, the ceiling of -3.5.
            val mode = RoundingMode.CEILING
            if (q == 0) {
                throw ArithmeticException("/ by zero")
            }
            val div = p / q
            val rem = p - q * div // equal to p % q

            // An exact division needs no rounding; e.g. 8 / 2 returns 4 directly.
            if (rem == 0) {
                return div
            }

            /*
     * Normal Java division rounds towards 0, consistently with RoundingMode.DOWN. We just have to deal with
     * the cases where rounding towards 0 is wrong, which typically depends on the sign of p / q.
     *
     * signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
     */
            val signum = 1 or ((p xor q) shr (Int.SIZE_BITS - 1))
            val increment: Boolean =
                when (mode) {
                    RoundingMode.UNNECESSARY -> throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    RoundingMode.DOWN -> false
                    RoundingMode.UP -> true
                    RoundingMode.CEILING -> signum > 0
                    RoundingMode.FLOOR -> signum < 0
                    RoundingMode.HALF_EVEN,
                    RoundingMode.HALF_DOWN,
                    RoundingMode.HALF_UP,
                        -> {
                        val absRem = abs(rem)
                        val cmpRemToHalfDivisor = absRem - (abs(q) - absRem)
                        // subtracting two nonnegative ints can't overflow
                        // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2).
                        if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
                            false
                        } else {
                            cmpRemToHalfDivisor > 0 // closer to the higher value
                        }
                    }

                    else -> throw AssertionError()
                }
            return if (increment) div + signum else div
        }

        @JvmStatic
        fun j20.j_2.toJavaClass(): Class<*>? {
            // Only a j20.e_2 that passes l30.f_2.b gets a class lookup, and there a failed lookup
            // throws d20.p1_2 carrying the name and the class id; every other receiver yields
            // null.
            if (this is j20.e_2 && l30.f_2.b(this)) {
                return d20.y1_2.j(this)
                    ?: throw d20.p1_2("Class object for the class ${getName()} cannot be found (classId=${p30.d_2.f(this as j20.g_2)})")
            }

            return null
        }

        @JvmStatic
        fun getDimension(dimenInt: Int, composerRef: x0.m_2): Long {
            // The Context is read from composerRef through the composition local held in
            // AndroidCompositionLocals_androidKt.b, so composerRef must be an x0.p_2 or the cast
            // fails.
            val localContext = AndroidCompositionLocals_androidKt.b
            val context = (composerRef as x0.p_2).k(localContext) as Context
            return n2.a_2.a.a(context, dimenInt)
        }

        @JvmStatic
        fun concatSequences(first: k20.h_2, second: k20.h_2): k20.h_2 {
            // If one side is empty, the other argument is returned itself with no wrapper; only
            // two non-empty inputs produce a k20.i_2 holding both, first then second.
            if (first.isEmpty()) {
                return second
            }
            if (second.isEmpty()) {
                return first
            }
            return k20.i_2(arrayOf(first, second))
        }

        @Throws(IllegalArgumentException::class)
        @JvmStatic
        fun poly1305Mac(key: ByteArray, data: ByteArray): ByteArray {
            // Computes a Poly1305 one-time authenticator: the first 16 key bytes give the
            // multiplier r and the last 16 are added at the end. Any key length other than 32 is
            // rejected.
            if (key.size != 32) {
                throw IllegalArgumentException("The key length in bytes must be 32.")
            }
            // Overlapping four-byte reads at offsets 0, 3, 6, 9 and 12, shifted right by 0, 2, 4,
            // 6 and 8 bits, start at bit positions 0, 26, 52, 78 and 104, so after masking each
            // value is one 26-bit limb of r.
            var r0 = readIntLe(0, key)
            var r1 = readIntLe(3, key)
            var r2 = readIntLe(6, key)
            var r3 = readIntLe(9, key)
            var r4 = readIntLe(12, key)

            // The masks both cut each limb to 26 bits and clear the bits of r that Poly1305
            // requires to be zero, which keeps every product in the multiply step within a Long.
            r0 = r0 and 0x3FFFFFFL
            r1 = (r1 shr 2) and 0x3FFFF03L
            r2 = (r2 shr 4) and 0x3FFC0FFL
            r3 = (r3 shr 6) and 0x3F03FFFL
            r4 = (r4 shr 8) and 0x00FFFFFL

            // Because 2^130 is congruent to 5 modulo 2^130 - 5, partial products that reach past
            // the top limb are folded back multiplied by 5. Precomputing s1 to s4 saves those
            // multiplications in every block.
            val s1 = r1 * 5
            val s2 = r2 * 5
            val s3 = r3 * 5
            val s4 = r4 * 5

            var h0 = 0L
            var h1 = 0L
            var h2 = 0L
            var h3 = 0L
            var h4 = 0L
            var chunkLen: Int
            // chunk holds up to 16 message bytes plus one extra byte. The 1 written right after
            // the data marks the block length, and a short final block is zero-padded after it;
            // e.g. a 5-byte tail puts the 1 at chunk[5] and zeros in chunk[6] to chunk[16]. For a
            // full block chunk[16] is 1, which adds 2^128 through the shift into h4.
            val chunk = ByteArray(17)
            var i = 0
            // Empty data skips the loop and leaves h at zero, so the tag is just key bytes 16 to
            // 31.
            while (i < data.size) {
                chunkLen = min(16, data.size - i)
                System.arraycopy(data, i, chunk, 0, chunkLen)
                chunk[chunkLen] = 1
                if (chunkLen != 16) {
                    Arrays.fill(chunk, chunkLen + 1, 17, 0.toByte())
                }
                // Add the input to the state
                h0 = h0 + (readIntLe(0, chunk) and 0x3FFFFFFL)
                // Limbs 1 to 4 of the block use the same offsets and shifts as r, so the chunk
                // bytes land in the same 26-bit positions as the key.
                h1 = h1 + ((readIntLe(3, chunk) shr 2) and 0x3FFFFFFL)
                h2 = h2 + ((readIntLe(6, chunk) shr 4) and 0x3FFFFFFL)
                h3 = h3 + ((readIntLe(9, chunk) shr 6) and 0x3FFFFFFL)
                h4 = h4 + ((readIntLe(12, chunk) shr 8) and 0x3FFFFFFL)
                h4 = h4 + (chunk[16].toLong() shl 24)

                // multiply with the key
                val d0 = h0 * r0 + h1 * s4 + h2 * s3 + h3 * s2 + h4 * s1
                val d1 = h0 * r1 + h1 * r0 + h2 * s4 + h3 * s3 + h4 * s2
                val d2 = h0 * r2 + h1 * r1 + h2 * r0 + h3 * s4 + h4 * s3
                val d3 = h0 * r3 + h1 * r2 + h2 * r1 + h3 * r0 + h4 * s4
                val d4 = h0 * r4 + h1 * r3 + h2 * r2 + h3 * r1 + h4 * r0

                // Do a partial reduction mod 2^130 - 5
                var c = d0 shr 26
                // After the multiply each d value can exceed 26 bits. Carrying from d0 up to d4
                // and folding the last carry back into h0 times 5 brings every limb back to about
                // 26 bits before the next block.
                h0 = d0 and 0x3FFFFFFL
                val d11 = d1 + c
                c = d11 shr 26
                h1 = d11 and 0x3FFFFFFL
                val d21 = d2 + c
                c = d21 shr 26
                h2 = d21 and 0x3FFFFFFL
                val d31 = d3 + c
                c = d31 shr 26
                h3 = d31 and 0x3FFFFFFL
                val d41 = d4 + c
                c = d41 shr 26
                h4 = d41 and 0x3FFFFFFL
                h0 += c * 5
                c = h0 shr 26
                h0 = h0 and 0x3FFFFFFL
                h1 += c

                i += 16
            }

            // Propagate the remaining carries once, starting at h1
            var c = h1 shr 26
            h1 = h1 and 0x3FFFFFFL
            h2 += c
            c = h2 shr 26
            h2 = h2 and 0x3FFFFFFL
            h3 += c
            c = h3 shr 26
            h3 = h3 and 0x3FFFFFFL
            h4 += c
            c = h4 shr 26
            h4 = h4 and 0x3FFFFFFL
            h0 += c * 5
            c = h0 shr 26
            h0 = h0 and 0x3FFFFFFL
            h1 += c

            // calculate h + -(2^130 - 5)
            val b0 = h0 + 5
            // The sum is non-negative in its top limb exactly when h already reaches 2^130 - 5,
            // which is what the mask below tests.
            c = b0 shr 26
            val ndh0 = b0 and 0x3FFFFFFL
            val b1 = h1 + c
            c = b1 shr 26
            val ndh1 = b1 and 0x3FFFFFFL
            val b2 = h2 + c
            c = b2 shr 26
            val ndh2 = b2 and 0x3FFFFFFL
            val b3 = h3 + c
            c = b3 shr 26
            val ndh3 = b3 and 0x3FFFFFFL
            val b4 = h4 + c
            // ndh4 = h4 + 5 + carry - 2^26 = h4 - 2^26 + carry + 5
            val ndh4 = b4 - (1L shl 26)

            // if (ndh4 >= 0) h = ndh else h = h
            // ndh4 >> 63 is -1 when ndh4 < 0 and 0 otherwise.
            val mask = ndh4 shr Long.SIZE_BITS - 1
            // The selection uses masks instead of a branch: it takes h when ndh4 is negative and
            // ndh otherwise, and the same operations run for every input.
            h0 = (h0 and mask) or (ndh0 and mask.inv())
            h1 = (h1 and mask) or (ndh1 and mask.inv())
            h2 = (h2 and mask) or (ndh2 and mask.inv())
            h3 = (h3 and mask) or (ndh3 and mask.inv())
            h4 = (h4 and mask) or (ndh4 and mask.inv())

            // The five 26-bit limbs are repacked into four 32-bit words; e.g. k0 takes all 26 bits
            // of h0 plus the low 6 bits of h1. Bits above 128 are dropped by the masks.
            var k0 = h0 or (h1 shl 26)
            k0 = k0 and 0xFFFFFFFFL
            var k1 = (h1 shr 6) or (h2 shl 20)
            k1 = k1 and 0xFFFFFFFFL
            var k2 = (h2 shr 12) or (h3 shl 14)
            k2 = k2 and 0xFFFFFFFFL
            var k3 = (h3 shr 18) or (h4 shl 8)
            k3 = k3 and 0xFFFFFFFFL

            // The last 16 key bytes are added word by word, with carries moved upward through k
            // shr 32; the carry out of k3 is discarded, so the tag is (h + s) mod 2^128.
            k0 += readIntLe(16, key)

            k1 += readIntLe(20, key) + (k0 shr 32)

            k2 += readIntLe(24, key) + (k1 shr 32)

            k3 += readIntLe(28, key) + (k2 shr 32)
            k3 = k3 and 0xFFFFFFFFL

            val out = ByteArray(16)
            writeLongLe(k0 and 0xFFFFFFFFL, out, 0)
            writeLongLe(k1 and 0xFFFFFFFFL, out, 4)
            writeLongLe(k2 and 0xFFFFFFFFL, out, 8)
            writeLongLe(k3, out, 12)
            return out
        }

        @JvmStatic
        fun readIntLe(x: Int, input: ByteArray): Long {
            // Reads four bytes little-endian as an unsigned value. Each byte is masked with 0xff
            // to stop sign extension, and the final 0xffffffffL mask keeps the Long non-negative;
            // e.g. bytes 01 00 00 80 give 2147483649. x + 3 must be a valid index.
            return ((input[x].toInt() and 0xff) or
                    ((input[x + 1].toInt() and 0xff) shl 8) or
                    ((input[x + 2].toInt() and 0xff) shl 16) or
                    ((input[x + 3].toInt() and 0xff) shl 24)).toLong() and 0xffffffffL
        }

        @Throws(GeneralSecurityException::class)
        @JvmStatic
        fun concatBytes(vararg chunks: ByteArray): ByteArray {
            // The running total is checked against Int.MAX_VALUE before each addition, so
            // oversized input throws GeneralSecurityException instead of wrapping to a negative
            // size. With no chunks the result is an empty array.
            var size = 0
            for (chunk in chunks) {
                if (size > Int.MAX_VALUE - chunk.size) {
                    throw GeneralSecurityException("exceeded size limit")
                }
                size += chunk.size
            }
            val res = ByteArray(size)
            var pos = 0
            for (chunk in chunks) {
                System.arraycopy(chunk, 0, res, pos, chunk.size)
                pos += chunk.size
            }
            return res
        }

        @JvmStatic
        fun createComponent(name: String, version: String): vw.a_2 {
            // Both component builders start from vw.a_2.a with ty.a_2 as the key and set b to 1;
            // here e wraps a ty.a_2 made from name and version.
            val libraryVersion = ty.a_2(name, version)
            val builder = vw.a_2.a(ty.a_2::class.java)
            builder.b = 1
            builder.e = o5.c_2(libraryVersion)
            return builder.c()
        }

        @JvmStatic
        fun createContextComponent(name: String, extractor: o5.e_2): vw.a_2 {
            // Unlike createComponent, this also hands builder.a the vw.h_2.a result for Context,
            // and it sets e to an at.j_2 built from 27, the name and the extractor instead of a
            // ready ty.a_2.
            val builder = vw.a_2.a(ty.a_2::class.java)
            builder.b = 1
            builder.a(vw.h_2.a(Context::class.java))
            builder.e = at.j_2(27, name, extractor)
            return builder.c()
        }

        @JvmStatic
        fun dotProduct(first: FloatArray, second: FloatArray): Float {
            // The loop runs over the indices of first only, so second must be at least as long or
            // it throws; extra elements of second are ignored, and two empty arrays give 0.
            var sum = 0.0f
            for (i in first.indices) {
                sum += first[i] * second[i]
            }
            return sum
        }

        // Least-squares polynomial fit (degree at most 2) using a QR decomposition
        @JvmStatic
        fun fitPolynomial(x: FloatArray, y: FloatArray, sampleCount: Int, coefficients: FloatArray) {
            // The fitted degree is at most two and also below the sample count: one sample gives a
            // constant, two give a line, and three or more give a quadratic. coefficients receives
            // degree + 1 values, lowest power first, and must be at least that long.
            if (sampleCount == 0) {
                mr.i_2.o0("At least one point must be provided")
            }
            val degree = if (2 >= sampleCount) sampleCount - 1 else 2
            val termCount = degree + 1

            // Row i holds each sample's x raised to the power i, built by repeated multiplication;
            // e.g. x = 3 gives 1, 3, 9.
            val vandermonde = Array(termCount) { FloatArray(sampleCount) }
            for (h in 0 until sampleCount) {
                vandermonde[0][h] = 1.0f
                for (i in 1 until termCount) {
                    vandermonde[i][h] = vandermonde[i - 1][h] * x[h]
                }
            }

            val orthonormal = Array(termCount) { FloatArray(sampleCount) }
            val upperTriangular = Array(termCount) { FloatArray(termCount) }
            for (j in 0 until termCount) {
                // Classical Gram-Schmidt: each power row is copied, has its projections onto the
                // earlier orthonormal rows removed, and is scaled to unit length, giving Q one row
                // at a time.
                val column = orthonormal[j]
                vandermonde[j].copyInto(column, 0, 0, sampleCount)
                for (i in 0 until j) {
                    val previous = orthonormal[i]
                    val projection = dotProduct(column, previous)
                    for (h in 0 until sampleCount) {
                        column[h] -= previous[h] * projection
                    }
                }
                var norm = sqrt(dotProduct(column, column))
                // The norm is floored at 1e-6, so repeated x values, which make a row depend on
                // earlier ones, give a large but finite scale instead of a division by zero.
                if (norm < 1e-6f) {
                    norm = 1e-6f
                }
                val inverseNorm = 1.0f / norm
                for (h in 0 until sampleCount) {
                    column[h] *= inverseNorm
                }
                // upperTriangular is the R factor: entry (j, i) is the dot product of Q row j with
                // power row i, and entries left of the diagonal are zero.
                val row = upperTriangular[j]
                for (i in 0 until termCount) {
                    row[i] = if (i < j) 0.0f else dotProduct(column, vandermonde[i])
                }
            }

            // Back substitution
            for (i in degree downTo 0) {
                // Because Q has orthonormal rows, Q times y is the right side of R c = Q y. The
                // system is solved from the highest coefficient down, so each step uses only
                // coefficients already found.
                var value = dotProduct(orthonormal[i], y)
                val row = upperTriangular[i]
                for (j in degree downTo i + 1) {
                    value -= row[j] * coefficients[j]
                }
                coefficients[i] = value / row[i]
            }
        }

        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        @JvmStatic
        fun parsePublicKey(publicKeyString: String): PublicKey {
            // Removes the PEM header, the footer and newline characters, leaving the Base64 body
            // of an X.509 SubjectPublicKeyInfo; the key must be RSA, or generatePublic throws
            // InvalidKeySpecException.
            val publicKeyWithoutHeaders = publicKeyString
                .replace("\n", "")
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
            val publicKeyBytes = Base64.decode(publicKeyWithoutHeaders, Base64.DEFAULT)
            val spec = X509EncodedKeySpec(publicKeyBytes)
            return KeyFactory.getInstance("RSA").generatePublic(spec)
        }

        @JvmStatic
        fun verifySignature(publicKey: PublicKey, jsonPayload: String, signatureString: String): Boolean {
            // The payload is checked as its UTF-8 bytes, and the signature is read as URL-safe
            // Base64. Every failure, including bad Base64 or a key of the wrong type, comes back
            // as false, so callers cannot tell a malformed signature from a mismatch.
            return try {
                val signature = Signature.getInstance("SHA256withRSA")
                signature.initVerify(publicKey)
                signature.update(jsonPayload.toByteArray(Charsets.UTF_8))
                val decodedSignature = Base64.decode(signatureString, Base64.URL_SAFE)
                signature.verify(decodedSignature)
            } catch (e: Exception) {
                false
            }
        }

        @JvmStatic
        fun rememberDragState(
            anchoredDraggableStateWrapper: j1.r_2,
            lifecycleOwner: g0.q_2,
            windowInfo: j9.d_2,
            layoutDirection: e3.k,
            effectiveOrientation: a0.x0_2,
            useMultiSteppedAnchoredDrag: Boolean,
            composerRef: x0.m_2,
            changed: Int
        ): j1.r_2 {
            // When the flag is off, the wrapper is returned unchanged. The two branches pass
            // different constants to composer.T, and each calls composer.q(false) before
            // returning.
            return if (useMultiSteppedAnchoredDrag) {
                val composer = composerRef as x0.p_2
                // changed carries three bits per parameter, and for lifecycleOwner they sit under
                // 0x70. A value of 0x20 alone marks it invalid, 0x10 or 0x30 rule it out without
                // calling composer.f, and any other value, such as 0x00, asks composer.f. The
                // later slots repeat this at 0x380, 0x1c00, 0xe000 and 0x70000, with the 0x1c00
                // slot comparing the constant false. The slots are joined with or rather than ||,
                // so every check runs.
                composer.T(-1890632411)
                // Recreate the element when any of its inputs changed
                val invalid =
                    ((((changed and 0x70) xor 0x30) > 32 && composer.f(lifecycleOwner)) || (changed and 0x30) == 32) or
                        ((((changed and 0x380) xor 0x180) > 256 && composer.f(windowInfo)) || (changed and 0x180) == 256) or
                        ((((changed and 0x1c00) xor 0xc00) > 2048 && composer.g(false)) || (changed and 0xc00) == 2048) or
                        ((((changed and 0xe000) xor 0x6000) > 16384 && composer.f(layoutDirection)) || (changed and 0x6000) == 16384) or
                        ((((changed and 0x70000) xor 0x30000) > 131072 && composer.f(effectiveOrientation)) || (changed and 0x30000) == 131072)
                var element = composer.I()
                // A new g0.p_2 is built and stored with composer.d0 when any input is marked
                // invalid or composer.I returns x0.l_2.a. Otherwise the stored element is reused
                // and passed to the wrapper's g.
                if (invalid || element === x0.l_2.a) {
                    element = g0.p_2(lifecycleOwner, windowInfo, layoutDirection, effectiveOrientation)
                    composer.d0(element)
                }
                val result = anchoredDraggableStateWrapper.g(element as g0.p_2)
                composer.q(false)
                result
            } else {
                val composer = composerRef as x0.p_2
                composer.T(-1890658823)
                composer.q(false)
                anchoredDraggableStateWrapper
            }
        }

        @JvmStatic
        fun containsMatch(text: r2.f_2): Boolean {
            // Returns true when at least one entry of text.d holds an r2.l_2 and r2.g_2.d accepts
            // its b and c bounds against 0 and the text length. Null annotations give false, and
            // an entry that is not an r2.d_2 throws ClassCastException.
            val inputLength = text.a.length
            val annotations = text.d

            return annotations?.any {
                val range = it as r2.d_2
                range.a is r2.l_2 && r2.g_2.d(0, inputLength, range.b, range.c)
            } ?: false
        }

        @JvmStatic
        fun j20.j0_2.hasNoGetter(): Boolean {
            return getter == null
        }

        @JvmStatic
        fun invokeUnboxed(v: Any?, descriptor: j20.c_2): Any? {
            // The value passes through untouched when descriptor is a j20.j0_2 that passes
            // l30.f_2.d, or when no property type or runtime class is found; otherwise unbox-impl
            // is invoked on it reflectively. Short-circuit evaluation means the cast to j20.r0
            // runs only for a j20.j0_2.
            var result = v

            if (descriptor !is j20.j0_2 || !l30.f_2.d(descriptor as j20.r0)) {
                val type = descriptor.getPropertyType()
                if (type != null) {
                    val clazz = type.toRuntimeClass()
                    if (clazz != null) {
                        result = getUnboxMethod(clazz, descriptor).invoke(result)
                    }
                }
            }

            return result
        }

        @JvmStatic
        fun j20.c_2.getPropertyType(): z30.v_2? {
            // A non-null f0 result wins and its type is returned. Only when it is null does Y
            // matter: it yields the property's type for a j20.i_2 receiver, or else the m() of a
            // j20.e_2 container. If neither exists, or the container has another type, the result
            // is null.
            val field = this.f0()
            val property = this.Y()

            if (field != null) {
                return field.getType()
            }
            if (property != null) {
                if (this is j20.i_2) {
                    return property.getType()
                }
                val container = this.j_3() as? j20.e_2
                if (container != null) {
                    return container.m()
                }
            }
            return null
        }

        @JvmStatic
        fun getUnboxMethod(c: Class<*>, descriptor: j20.c_2): Method {
            try {
                // getDeclaredMethod finds only methods declared on c itself, not inherited ones; a
                // missing method is reported as d20.p1_2, naming both the class and the
                // descriptor.
                return c.getDeclaredMethod("unbox-impl")
            } catch (e: NoSuchMethodException) {
                throw d20.p1_2("No unbox method found in inline class: $c (calling $descriptor)")
            }
        }

        @JvmStatic
        fun wrapDescriptor(caller: e20.e_2, descriptor: j20.c_2, forClass: Boolean): e20.e_2 {
            // caller is returned unwrapped only when l30.f_2.a rejects the descriptor, no
            // parameter type passes l30.f_2.c, and neither the return type nor the property type
            // passes it; every other case wraps caller in e20.u_2 with forClass.
            if (!l30.f_2.a(descriptor)) {
                val hasInlineClassParameters =
                    descriptor.Q().any { l30.f_2.c((it as m20.t0_2).getType()) }
                if (!hasInlineClassParameters) {
                    val returnType = descriptor.getReturnType()

                    // For an e20.d_2 caller the property type is never looked up, so only the
                    // return type decides.
                    val type =
                        if (caller is e20.d_2) null
                        else descriptor.getPropertyType()

                    if ((returnType == null || !l30.f_2.c(returnType)) &&
                        (type == null || !l30.f_2.c(type))
                    ) {
                        return caller
                    }
                }
            }
            return e20.u_2(caller, descriptor, forClass)
        }

        @JvmStatic
        fun fetchPublicKey(kid: String): String? {
            // The request goes over https to the www host named by lr.x_2.q, at the OpenID keys
            // path; kid is passed to the task together with the shared result holder, lock and
            // condition.
            val host = "www." + lr.x_2.q
            val jwksUrl = URL("https", host, "/.well-known/oauth/openid/keys/")
            val lock = ReentrantLock()
            val condition = lock.newCondition()
            val result = Ref.ObjectRef<String?>()
            // The lock is taken before the task is submitted, so a task that signals under the
            // same lock cannot do so before await has released it.
            lock.lock()
            lr.x_2.c().execute(ef.a_2(jwksUrl, result, kid, lock, condition))
            try {
                // await waits at most five seconds. After a timeout or an early wake-up the method
                // returns whatever result.element holds at that moment, which is null if nothing
                // was stored.
                condition.await(5000, TimeUnit.MILLISECONDS)
            } finally {
                lock.unlock()
            }
            return result.element
        }

        @JvmStatic
        fun trackException(
            tracker: ExceptionTracker,
            e: Exception,
            functionName: String,
            params: Map<String, String>?,
            mask: Int
        ) {
            // Bit value 8 of mask drops the parameters: mask 8 or 12 sends null, while mask 0 or 4
            // sends params as given. The third argument is always null.
            tracker.trackException(e, functionName, null, if ((mask and 8) != 0) null else params)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun updateWindow(tracker: d2.d_2, change: c2.t_2) {
            // tracker.c and tracker.b are cast to d2.c_2 and always handled as a pair, and
            // tracker.a carries the timestamp of the previous change from one call to the next.
            val currentWindow = tracker.c as d2.c_2
            val futureWindow = tracker.b as d2.c_2

            val isDown = c2.r_2.a(change)
            val absoluteTimestampUs = change.b
            // A change for which c2.r_2.a holds clears both windows' arrays, zeroes their b
            // counters and resets tracker.a before the change itself is recorded.
            if (isDown) {
                (futureWindow.c as Array<d2.a_2?>).fill(null)
                futureWindow.b = 0
                (currentWindow.c as Array<d2.a_2?>).fill(null)
                currentWindow.b = 0
                tracker.a = 0L
            }

            // Only changes for which c2.r_2.c is false add samples. Each entry of change.k is
            // recorded in both windows (none when k is null), followed by the change.l value
            // paired with change.b.
            if (!c2.r_2.c(change)) {
                val videoDurationsTimestampsOffset = change.k ?: emptyList()
                for (i in videoDurationsTimestampsOffset.indices) {
                    val videoTimestampProperties = videoDurationsTimestampsOffset[i] as c2.d_2
                    val videoUnexpectedDurationUs = videoTimestampProperties.a
                    val timestampUs = videoTimestampProperties.c

                    futureWindow.b(p1.c_2.d(timestampUs), videoUnexpectedDurationUs)
                    currentWindow.b(p1.c_2.e(timestampUs), videoUnexpectedDurationUs)
                }

                val audioOffsetUs = change.l
                futureWindow.b(p1.c_2.d(audioOffsetUs), absoluteTimestampUs)
                currentWindow.b(p1.c_2.e(audioOffsetUs), absoluteTimestampUs)
            }

            if (c2.r_2.c(change)) {
                // When c2.r_2.c holds, a gap above 40 from the previous timestamp clears both
                // windows; e.g. tracker.a 100 with change.b 150 gives 50 and a reset, while 130
                // gives 30 and none. Right after a reset tracker.a is 0, so any change.b above 40
                // clears again.
                val maxAudioTimestampDifferenceUs = 40L
                val minusOffset = absoluteTimestampUs - tracker.a
                if (minusOffset > maxAudioTimestampDifferenceUs) {
                    (futureWindow.c as Array<d2.a_2?>).fill(null)
                    futureWindow.b = 0
                    (currentWindow.c as Array<d2.a_2?>).fill(null)
                    currentWindow.b = 0
                    tracker.a = 0L
                }
            }

            // Runs on every path, so the next call measures its gap from this change.
            tracker.a = absoluteTimestampUs
        }

        @JvmStatic
        fun showBoardingPassMenu(
            navController: m7.e0_2,
            boardingPassViewModel: BoardingPassViewModel,
            backPressedCallback: OnBackPressedCallback,
            composerRef: x0.m_2,
            changed: Int
        ) {
            // The route string boarding-pass-menu and the graph builder, which captures the view
            // model, callback and navController, go to ye.h_2.c with the composer; the two
            // trailing numbers are passed through as they are.
            val composer = composerRef as x0.p_2
            composer.V(-1488906617)
            val graphBuilder = a0.j_2(boardingPassViewModel, backPressedCallback, navController, 17)
            ye.h_2.c(
                navController,
                "boarding-pass-menu",
                j1.o_2.a,
                null, null, null, null, graphBuilder, composer, 440, 504
            )
            // If composer.s() is non-null, its d field receives an a0.l1_2 built from the same
            // navController, view model, callback and changed value.
            composer.s()?.d = a0.l1_2(navController, boardingPassViewModel, backPressedCallback, changed, 15)
        }

        @JvmStatic
        fun showTabsPage(pages: List<*>, index: Int, dispatchingLambda: n7.o_2, composerRef: x0.m_2, changed: Int) {
            val composer = composerRef as x0.p_2

            composer.V(1326776665)
            // Only the tenth argument carries content: a CloseDialogContent holding index,
            // changed, pages and the lambda, wrapped by f1.f_2.b with the composer. The other
            // arguments are null or zero.
            t0.n5_2.a(
                null,
                null,
                null,
                null,
                null,
                0,
                0L,
                0L,
                null,
                f1.f_2.b(974927848, CloseDialogContent(index, changed, pages, dispatchingLambda), composer),
                composer,
                805306368
            )

            // As in showBoardingPassMenu, a non-null composer.s() gets in d a MultiArityLambda2
            // built from this call's arguments.
            composer.s()?.d = MultiArityLambda2(pages, index, dispatchingLambda, changed, 0)
        }

        @JvmStatic
        fun showTabs(
            tabs: List<TabItem>,
            dispatchingLambda: TabEventHandler,
            composerRef: x0.m_2,
            changed: Int
        ) {
            val composer = composerRef as x0.p_2
            composer.V(-1384642948)
            // The state object is created only while composer.I returns x0.l_2.a, seeded from
            // TabSelectionStore.selectedIndex; later calls reuse the stored object, so the store
            // is read only when the object is first created.
            var rememberedState = composer.I()
            if (rememberedState === x0.l_2.a) {
                rememberedState = x0.d_2.E(TabSelectionStore.selectedIndex, x0.p0_2.f)
                composer.d0(rememberedState)
            }
            val firstScreenTabs = rememberedState as x0.u0_2

            // Every call writes the state's current index back to the shared TabSelectionStore, so
            // the store follows the state. The same index picks tabs[index] below, which throws
            // IndexOutOfBoundsException if tabs has fewer entries.
            TabSelectionStore.selectedIndex = (firstScreenTabs.value as Number).toInt()
            com.google.common.reflect.w_2.b(
                (firstScreenTabs.value as Number).toInt(),
                tabs,
                firstScreenTabs,
                composer,
                448
            )

            // The last argument shifts changed three bits left, keeps 0x380 and then sets 8; e.g.
            // changed 0x30 gives 0x188.
            ViewUtils.PassengerQuantityContent(
                tabs[(firstScreenTabs.value as Number).toInt()].content,
                (firstScreenTabs.value as Number).toInt(),
                dispatchingLambda,
                composer,
                ((changed shl 3) and 0x380) or 8
            )

            composer.s()?.d = MultiArityLambda2(tabs, changed, 28, dispatchingLambda)
        }
    }
}
