/*
 * Collects unrelated static helpers in the companion of an abstract class that has three abstract
 * members and one check built on decodeBlock. The only shared state is the settable enabled flag.
 * A few helpers call one another: createCodeChallenge validates through isValidCodeVerifier first,
 * findBreakPosition scores text through findMinCeilIndex and the character tests at the end,
 * applyRangeInfo asks isWithinDistance where to put its index, and checkRangeBounds builds its
 * messages with outOfBoundsMessage. parseMeshes turns a raw or deflated stream of sized boxes into
 * mesh objects and returns null on any malformed part. The functions that emit UI nodes through
 * the given composer each set a restart lambda when a scope is returned.
 */
package com.google.common.reflect

import app.coroutines.l1_2
import app.coroutines.s1_2

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Base64
import android.view.View

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeOfflineMessage
import com.gm.despegar.R

import app.ui.a1_2

import compose.modifier.o1_2

import app.dispatch2.m1_2

import j20.o0_2

import java.security.MessageDigest
import java.util.Arrays
import java.util.UUID
import java.util.regex.Pattern
import java.util.zip.Inflater

import kotlin.math.ceil
import kotlin.math.ln

import app.home.ui2.t0_2

import q1.n0_2

import t0.a7_2
import t0.m3_2
import t0.t6_2

import x0.u0_2

abstract class w_2 {
    abstract fun decodeBlock(offset: Int, bytes: ByteArray?, length: Int): Int

    /**
     * Treats 0 from decodeBlock as success; any other value, negative ones included, counts as
     * failure.
     */
    fun checkResult(offset: Int, bytes: ByteArray?, length: Int): Boolean {
        return decodeBlock(offset, bytes, length) == 0
    }

    abstract fun encodeString(str: String?, bs: ByteArray, offset: Int, length: Int): Int

    abstract fun decodeString(offset: Int, bytes: ByteArray?, length: Int): String

    companion object {
        /**
         * Nullable flag with three states that stays null until it is assigned from outside, since
         * nothing in this class writes it.
         */
        @JvmField
        var enabled: Boolean? = null

        /**
         * Accepts only strings of 43 to 128 characters made of ASCII letters, digits and the four
         * marks - . _ ~. A null or empty value is rejected before the regex runs. For example, a
         * 42-letter string fails the length check, and the same string with one more letter
         * passes. The pattern is compiled anew on each call.
         */
        @JvmStatic
        fun isValidCodeVerifier(codeVerifier: String?): Boolean {
            return if (codeVerifier == null) {
                false
            } else if (codeVerifier.length == 0) {
                false
            } else if (codeVerifier.length < 43) {
                false
            } else if (codeVerifier.length > 128) {
                false
            } else {
                val validChars = "^[-._~A-Za-z0-9]+$"
                val pattern = Pattern.compile(validChars)
                pattern.matcher(codeVerifier).matches()
            }
        }

        /**
         * Scores the text from [startpos] on in six cost columns and returns the index of the
         * column that wins, or [currentMode] when nothing is left to read.
         */
        @JvmStatic
        fun findBreakPosition(stringy: CharSequence, startpos: Int, currentMode: Int): Int {
            // With no text left to read, the caller's mode is kept.
            if (startpos >= stringy.length) {
                return currentMode
            }
            val charCounts: FloatArray
            // In mode 0, column 0 starts free, columns 1 to 4 start at 1 and column 5 starts at
            // 1.25. In any other mode every column starts one higher and the current column is
            // reset to 0, so currentMode must lie in 0..5 or the array write throws.
            if (currentMode == 0) {
                charCounts = floatArrayOf(0f, 1f, 1f, 1f, 1f, 1.25f)
            } else {
                charCounts = floatArrayOf(1f, 2f, 2f, 2f, 2f, 2.25f)
                charCounts[currentMode] = 0f
            }
            var currentCharCount = 0
            // Each pass adds one character's cost to every column and then judges the totals; the
            // loop is left only through a return.
            while (true) {
                val position = startpos + currentCharCount
                if (position == stringy.length) {
                    // At the end of the text, column 0 wins any tie for the minimum. Otherwise a
                    // unique minimum in column 5, 4, 2 or 3 is taken, in that order. Every other
                    // case, including ties among columns 1 to 5, yields 1.
                    val mins = ByteArray(6)
                    val intCharCounts = IntArray(6)
                    val min = findMinCeilIndex(charCounts, intCharCounts, mins)
                    var minCount = 0
                    for (i in 0 until 6) {
                        minCount += mins[i]
                    }
                    if (intCharCounts[0] == min) {
                        return 0
                    }
                    if (minCount == 1 && mins[5] > 0) {
                        return 5
                    }
                    if (minCount == 1 && mins[4] > 0) {
                        return 4
                    }
                    if (minCount == 1 && mins[2] > 0) {
                        return 2
                    }
                    if (minCount == 1 && mins[3] > 0) {
                        return 3
                    }
                    return 1
                }
                val ch = stringy[position]
                currentCharCount++
                if (isAsciiDigit(ch)) {
                    // Column 0 charges half a unit per digit, so two digits cost one unit. Any
                    // other character first rounds the running total up, then adds 2 for
                    // characters 0x80 to 0xFF and 1 otherwise. Example: from 0, the digits 1, 2, 3
                    // give 1.5, and a following 'a' gives ceil(1.5)+1 = 3.
                    charCounts[0] += 0.5f
                } else if (isHighLatin1(ch)) {
                    charCounts[0] = ceil(charCounts[0].toDouble()).toFloat() + 2.0f
                } else {
                    charCounts[0] = ceil(charCounts[0].toDouble()).toFloat() + 1.0f
                }
                // Columns 1 and 2 charge two thirds for space, digits and one letter case: upper
                // case for column 1 and lower case for column 2. They charge 8/3 for high Latin-1
                // characters and 4/3 for everything else.
                if (ch == ' ' || ch >= '0' && ch <= '9' || ch >= 'A' && ch <= 'Z') {
                    charCounts[1] += 0.6666667f
                } else if (isHighLatin1(ch)) {
                    charCounts[1] += 2.6666667f
                } else {
                    charCounts[1] += 1.3333334f
                }
                if (ch == ' ' || ch >= '0' && ch <= '9' || ch >= 'a' && ch <= 'z') {
                    charCounts[2] += 0.6666667f
                } else if (isHighLatin1(ch)) {
                    charCounts[2] += 2.6666667f
                } else {
                    charCounts[2] += 1.3333334f
                }
                // Column 3 uses isSpaceOrAlphanumeric, so CR, '*' and '>' are cheap there as well.
                // Column 4 charges 0.75 for the printable span from space to '^', and column 5
                // adds a flat 1 per character.
                if (isSpaceOrAlphanumeric(ch)) {
                    charCounts[3] += 0.6666667f
                } else if (isHighLatin1(ch)) {
                    charCounts[3] += 4.3333335f
                } else {
                    charCounts[3] += 3.3333333f
                }
                if (ch in ' '..'^') {
                    charCounts[4] += 0.75f
                } else if (isHighLatin1(ch)) {
                    charCounts[4] += 4.25f
                } else {
                    charCounts[4] += 3.25f
                }
                charCounts[5] += 1.0f
                // No decision is made before four characters are scored; after that, every further
                // character triggers a new judgement.
                if (currentCharCount < 4) {
                    continue
                }
                // findMinCeilIndex rounds the totals up into intCharCounts and marks each column
                // at the minimum with 1 in mins, so minCount is the number of tied columns.
                val intCharCounts = IntArray(6)
                val mins = ByteArray(6)
                findMinCeilIndex(charCounts, intCharCounts, mins)
                var minCount = 0
                for (i in 0 until 6) {
                    minCount += mins[i]
                }
                val firstCount = intCharCounts[0]
                val lastCount = intCharCounts[5]
                // Column 0 wins only when it is strictly cheaper than all five others. Example in
                // mode 0 with "1234": the totals round to 2, 4, 4, 4, 4, 6, so 0 is returned.
                if (firstCount < lastCount && firstCount < intCharCounts[1] &&
                    firstCount < intCharCounts[2] && firstCount < intCharCounts[3] &&
                    firstCount < intCharCounts[4]
                ) {
                    return 0
                }
                // Column 5 wins as soon as it is strictly cheaper than column 0, or when none of
                // columns 1 to 4 shares the minimum.
                if (lastCount < firstCount) {
                    return 5
                }
                if (mins[1] + mins[2] + mins[3] + mins[4] == 0) {
                    return 5
                }
                // A unique minimum in column 4, then 2, then 3 decides next. Column 1 alone at the
                // minimum falls through to the test below.
                if (minCount == 1 && mins[4] > 0) {
                    return 4
                }
                if (minCount == 1 && mins[2] > 0) {
                    return 2
                }
                if (minCount == 1 && mins[3] > 0) {
                    return 3
                }
                // Column 1 is chosen only when its total plus one is still below columns 0, 5, 4
                // and 2, and its total is below or equal to column 3. When no rule applies, the
                // loop scores the next character.
                val alphaNumPos = intCharCounts[1]
                val alphaLower = alphaNumPos + 1
                if (alphaLower < firstCount && alphaLower < lastCount &&
                    alphaLower < intCharCounts[4] && alphaLower < intCharCounts[2]
                ) {
                    val thirdCount = intCharCounts[3]
                    if (alphaNumPos < thirdCount) {
                        return 1
                    }
                    if (alphaNumPos == thirdCount) {
                        // Look ahead to break the tie between columns 1 and 3
                        var j = startpos + currentCharCount + 1
                        // The rest of the text settles the tie. The first CR, '*' or '>' picks 3,
                        // the first character outside isSpaceOrAlphanumeric picks 1, and running
                        // out of text also picks 1.
                        while (j < stringy.length) {
                            val chj = stringy[j]
                            if (chj == '\r' || chj == '*' || chj == '>') {
                                return 3
                            }
                            if (!isSpaceOrAlphanumeric(chj)) {
                                return 1
                            }
                            j++
                        }
                        return 1
                    }
                }
            }
        }

        /**
         * Returns null for any structural problem, so callers get either every mesh box or
         * nothing. The first w() value must be 0, and J(7) is called before the header value is
         * read.
         */
        @JvmStatic
        fun parseMeshes(input: h5.u_2): ArrayList<a6.f_2>? {
            if (input.w() != 0) {
                return null
            }
            input.J(7)
            var variableSizeFormat = input
            val boxHeader = input.j()
            if (boxHeader == 1684433976) {
                // "dfl8": deflate-compressed data
                variableSizeFormat = h5.u_2()
                // Inflater(true) expects a raw deflate stream without a zlib header or checksum.
                // The output goes into a fresh buffer that replaces input for the rest of the
                // parse. end() in finally releases the inflater's native memory whether A
                // succeeds, fails or throws.
                val inflater = Inflater(true)
                try {
                    if (!h5.c0_2.A(input, variableSizeFormat, inflater)) {
                        return null
                    }
                } finally {
                    inflater.end()
                }
            } else if (boxHeader != 1918990112) {
                // not "raw " either
                return null
            }
            val results = ArrayList<a6.f_2>()
            // The buffer's b and c serve as the current offset and the limit. Each box size counts
            // from the box's own start, so childEnd must move strictly forward and stay within the
            // limit. Example: at position 40 a size of 24 gives childEnd 64, while a size of 0 or
            // a negative size is rejected.
            var position = variableSizeFormat.b
            val limit = variableSizeFormat.c
            while (position < limit) {
                // box size.
                val childEnd = variableSizeFormat.j() + position
                if (childEnd <= position || childEnd > limit) {
                    return null
                }
                // box type: "mesh"
                if (variableSizeFormat.j() == 1835365224) {
                    // Any bound or index failure inside this block makes it yield null, which then
                    // aborts the whole parse at the check below.
                    val mesh: a6.f_2? = run parse@{
                        val coordinateCount = variableSizeFormat.j()
                        // Counts are capped before arrays are sized from them: 10000 coordinates,
                        // 32000 vertices and 128000 vertices per surface.
                        if (coordinateCount > 10000) {
                            return@parse null
                        }
                        val coordinates = FloatArray(coordinateCount)
                        for (i in 0 until coordinateCount) {
                            coordinates[i] = java.lang.Float.intBitsToFloat(variableSizeFormat.j())
                        }
                        val vertexCount = variableSizeFormat.j()
                        if (vertexCount > 32000) {
                            return@parse null
                        }
                        val log2 = ln(2.0)
                        // Each coordinate index is ceil(log2(2 × count)) units wide, one more than
                        // log2 of the count, so the zig-zag sign bit fits. Example: 100
                        // coordinates give ceil(log2 200) = 8.
                        val coordinateIndexBits = ceil(ln(coordinateCount * 2.0) / log2).toInt()
                        val data = variableSizeFormat.a
                        // A second reader is built over the same backing array and placed at the
                        // byte reader's offset times eight. Reads through it do not move the byte
                        // reader, which is why I(position) is called at the end of each box.
                        val indexBits = b6.j0_2(data.size, data)
                        indexBits.q(variableSizeFormat.b * 8)
                        val vertices = FloatArray(vertexCount * 5)
                        val coordinateIndices = IntArray(5)
                        var vertexStartIndex = 0
                        // Each vertex has five slots, and each slot keeps its own previous index
                        // in coordinateIndices, so deltas are counted per slot. Example: previous
                        // index 7 and raw value 5 decode to (2 xor -1) + 7 = -3 + 7 = 4, while raw
                        // value 4 decodes to a step of +2.
                        for (vertex in 0 until vertexCount) {
                            for (j in 0 until 5) {
                                val rawDelta = indexBits.i(coordinateIndexBits)
                                // zig-zag encoded delta against the previous index
                                val currentIndex = ((rawDelta shr 1) xor -(rawDelta and 1)) + coordinateIndices[j]
                                if (currentIndex >= coordinateCount || currentIndex < 0) {
                                    return@parse null
                                }
                                vertices[vertexStartIndex] = coordinates[currentIndex]
                                coordinateIndices[j] = currentIndex
                                vertexStartIndex++
                            }
                        }
                        // Rounds the reader position up to a multiple of eight before the surface
                        // table is read; 83 becomes 88, and 88 stays 88.
                        indexBits.q((indexBits.g() + 7) and 7.inv())
                        val surfaceCount = indexBits.i(32)
                        val surfaces = arrayOfNulls<a6.g_2>(surfaceCount)
                        for (i in 0 until surfaceCount) {
                            val key = indexBits.i(8)
                            val materialKey = indexBits.i(8)
                            val surfaceVertexCount = indexBits.i(32)
                            if (surfaceVertexCount > 128000) {
                                return@parse null
                            }
                            // Vertex indices follow the same width rule: 1000 vertices give
                            // ceil(log2 2000) = 11.
                            val vertexIndexBits = ceil(ln(vertexCount * 2.0) / log2).toInt()
                            val positions = FloatArray(surfaceVertexCount * 3)
                            val uvs = FloatArray(surfaceVertexCount * 2)
                            // v restarts at 0 for each surface and adds up zig-zag deltas. Every
                            // decoded vertex must lie in 0 until vertexCount.
                            var v = 0
                            for (j in 0 until surfaceVertexCount) {
                                val currentUvBits = indexBits.i(vertexIndexBits)
                                v += (currentUvBits shr 1) xor -(currentUvBits and 1)
                                if (v < 0 || v >= vertexCount) {
                                    return@parse null
                                }
                                // The five floats of a vertex split into three position values and
                                // two texture values.
                                positions[j * 3] = vertices[v * 5]
                                positions[j * 3 + 1] = vertices[v * 5 + 1]
                                positions[j * 3 + 2] = vertices[v * 5 + 2]
                                uvs[j * 2] = vertices[v * 5 + 3]
                                uvs[j * 2 + 1] = vertices[v * 5 + 4]
                            }
                            surfaces[i] = a6.g_2(key, materialKey, positions, uvs)
                        }
                        a6.f_2(surfaces)
                    }
                    if (mesh == null) {
                        return null
                    }
                    results.add(mesh)
                }
                // Boxes of other types are skipped the same way, since the reader jumps to
                // childEnd whether or not the box was parsed.
                position = childEnd
                variableSizeFormat.I(position)
            }
            return results
        }

        /**
         * Returns true at once when T().a() is non-null, passes l30.f_2.b, and p30.d_2.g gives
         * something other than g20.n_2.g. Otherwise the result is true only if that same value is
         * an o0_2 and the recursive check on sr.l_2.y of it holds; any other kind of value yields
         * false. The cast to j20.e_2 is reached only for non-null values that pass b.
         */
        @JvmStatic
        fun isLocalOrAnonymous(extensionReceiverParameter: z30.v_2): Boolean {
            val functionDescriptor = extensionReceiverParameter.T().a()
            if (functionDescriptor == null || !l30.f_2.b(functionDescriptor) ||
                p30.d_2.g(functionDescriptor as j20.e_2) == g20.n_2.g
            ) {
                val classifier = extensionReceiverParameter.T().a()
                val fileClass = if (classifier is o0_2) classifier else null
                return fileClass != null && isLocalOrAnonymous(sr.l_2.y(fileClass))
            }
            return true
        }

        /**
         * Writes index data to finished only when every guard passes: no g entry on the node, a
         * parent node whose config has an e entry, a parent f range with no negative a or b (or no
         * f range at all), and an A entry on the node itself. A g entry throws ClassCastException
         * instead of returning.
         */
        @JvmStatic
        fun applyRangeInfo(finished: e4.h_2, parent: p2.o_2) {
            val config = parent.i()
            if (config.a[p2.r_2.g] != null) {
                throw ClassCastException()
            }
            val parentNode = parent.j() ?: return
            val parentConfig = parentNode.i()
            if (parentConfig.a[p2.r_2.e] == null) {
                return
            }
            val parentRangeConfig = parentNode.i()
            val parentRange = parentRangeConfig.a[p2.r_2.f] as p2.b_2?
            if (parentRange != null && (parentRange.a < 0 || parentRange.b < 0)) {
                return
            }
            val config2 = parent.i()
            if (!config2.a.containsKey(p2.r_2.A)) {
                return
            }
            // Gathers the children that h returns for the parent with argument 4 and that carry an
            // A entry. Those whose c.t() is smaller than this node's are counted as its position.
            // Example: siblings at t() 1, 3 and 5, with this node at 5, give previousNodeCount 2.
            val list = ArrayList<p2.o_2>()
            val children = p2.o_2.h(parentNode, 4)
            var previousNodeCount = 0
            for (index in 0 until children.size) {
                val child = children[index] as p2.o_2
                val config3 = child.i()
                if (config3.a.containsKey(p2.r_2.A)) {
                    list.add(child)
                    if (child.c.t() < parent.c.t()) {
                        previousNodeCount++
                    }
                }
            }
            if (list.isEmpty()) {
                return
            }
            // isWithinDistance decides which slot holds the position. True puts it in the third
            // argument of e4.g_2.a with 0 in the first; false does the reverse. Both spans are 1,
            // so a count of 2 gives (0,1,2,1,…) or (2,1,0,1,…).
            val needsAlphaKey = isWithinDistance(list)
            val previousNodeAlphaIndex = if (needsAlphaKey) 0 else previousNodeCount
            val previousNodeNumIndex = if (needsAlphaKey) previousNodeCount else 0
            val rangeContent = parent.i()
            // The last argument is this node's A value, or false when that value is null. The cast
            // to Boolean throws if the stored value has another type.
            val parentRangeConfig2 = rangeContent.a[p2.r_2.A]
            val indexData = e4.g_2.a(
                previousNodeAlphaIndex,
                1,
                previousNodeNumIndex,
                1,
                (parentRangeConfig2 ?: false) as Boolean
            )
            finished.k(indexData)
        }

        /**
         * A u8.a_2 listener supplies its own limit c. Otherwise the ordinal from x.g_2.e maps 1 to
         * Float.MAX_VALUE and 0 to Float.MIN_VALUE, which is the smallest positive float, not a
         * negative bound. Any other ordinal throws androidx.fragment.app.g0_2.
         */
        @JvmStatic
        fun toFloatLimit(finishedListener: yy.l_2, direction: Int): Float {
            if (finishedListener is u8.a_2) {
                return finishedListener.c
            }
            val ordinal = x.g_2.e(direction)
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw androidx.fragment.app.g0_2(0)
                }
                return Float.MAX_VALUE
            }
            return Float.MIN_VALUE
        }

        /**
         * Joins the given values into a "foo|bar|baz" pattern, or returns null when there are none.
         */
        @JvmStatic
        fun toAlternationPattern(values: List<String>): k40.h_2? {
            // A single value goes to k40.h_2 untouched. With two or more values, each one first
            // passes through ye.j_2.a, so a value can appear differently in [x] and in [x, y].
            return when (values.size) {
                0 -> null
                1 -> k40.h_2(values.first(), 0)
                else -> k40.h_2(values.joinToString("|", transform = ye.j_2.a), 0)
            }
        }

        /**
         * Throws [IndexOutOfBoundsException] iff `start`, `end`, and `size` do not
         * satisfy `0 <= start <= end <= size`.
         */
        @JvmStatic
        fun checkRangeBounds(start: Int, end: Int, size: Int) {
            // The message names the first bad bound. An invalid start comes first, then an end
            // outside 0..size, and the order complaint is used only when both lie within range.
            // Example: start 5, end 3, size 10 gives the end-before-start message; start 2, end
            // 12, size 10 reports the end index against size 10.
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            f5.c_2.D("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            outOfBoundsMessage(end, size, "end index")
                        }
                    } else {
                        outOfBoundsMessage(start, size, "start index")
                    }
                )
            }
        }

        /**
         * Meant for an index already known to be out of range. A negative index gets the negative
         * message; any other index is reported as greater than size. A negative size throws
         * IllegalArgumentException, but only once a negative index has been ruled out. Example:
         * index 12 with size 10 reports 12 as greater than 10.
         */
        @JvmStatic
        fun outOfBoundsMessage(index: Int, size: Int, desc: String): String {
            return if (index < 0) {
                f5.c_2.D("%s (%s) must not be negative", desc, index)
            } else if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            } else { // index > size
                f5.c_2.D("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
        }

        /**
         * Emits a column that holds the card, with a spacer of 60 below it. The card content is a
         * lambda from f1.f_2.b that captures reel, theme and controller. V opens a group with a
         * fixed key and q(true) closes the emitted node, so the two calls must stay paired.
         */
        @JvmStatic
        fun ReelCard(reel: ReelsDto, shape: s1_2, composer: x0.m_2, changed: Int) {
            val position = composer as x0.p_2
            position.V(-581258573)
            val theme = yy.l_2.j(position)
            val controller = mr.i_2.P()
            val columnMeasurePolicy = d0.x_2.a(d0.k.c, j1.b_2.C, position, 0)
            val compositeKeyHash = position.P
            val localMap = position.m()
            val companion = j1.o_2.a
            val materialized = j1.a_2.c(companion, position)
            val factory = i2.i_2.b
            // X starts the node. O then chooses between creating the node through the factory and
            // reusing the existing one with g0. The L calls that follow write the measure policy,
            // the local map and the modifier.
            position.X()
            if (position.O) {
                position.l(factory)
            } else {
                position.g0()
            }
            x0.d_2.L(columnMeasurePolicy, i2.i_2.f, position)
            x0.d_2.L(localMap, i2.i_2.e, position)
            val setCompositeKeyHash = i2.i_2.i
            // The composite key hash is written only while inserting or when the stored value
            // differs, so it is not rewritten on every recomposition.
            if (position.O || position.I() != compositeKeyHash) {
                t9.i_2.o(compositeKeyHash, position, compositeKeyHash, setCompositeKeyHash)
            }
            x0.d_2.L(materialized, i2.i_2.c, position)
            // The shape's change bits (mask 0x70 of changed) move up nine places to 0xe000 for the
            // callee and are joined with the fixed bits 0x30006. Example: changed 0x12 gives
            // 0x2400, and 0x2400 and 0xe000 is 0x2000, so the flags are 0x32006.
            com.bumptech.glide.e_2.b(
                androidx.compose.foundation.layout.d_2.s(
                    androidx.compose.foundation.layout.a_2.n(
                        androidx.compose.foundation.layout.d_2.d(companion, 1.0f),
                        0.0f,
                        8f,
                        1
                    ),
                    null,
                    3
                ),
                0.0f,
                0L,
                0.0f,
                shape,
                f1.f_2.b(1654315986, l1_2(reel, theme, controller, 17), position),
                position,
                ((changed shl 9) and 0xe000) or 0x30006
            )
            d0.d_2.b(androidx.compose.foundation.layout.d_2.l(companion, 60f), position)
            position.q(true)
            // When a restart scope is returned, its d is set to a lambda holding reel, shape and
            // changed, so this card can recompose on its own with the same arguments. Without a
            // scope, the function ends here.
            val endRestartGroup = position.s() ?: return
            endRestartGroup.d = rj.b_2(reel, shape, changed, 0)
        }

        @JvmStatic
        fun TabsRow(
            selectedTabIndex: Int,
            tabs: List<String>,
            onTabSelected: u0_2,
            composer: x0.m_2,
            changed: Int
        ) {
            val composerImpl = composer as x0.p_2
            composerImpl.V(1470109736)
            val selectedSportsColor = ks.a_2.h(R.color.primary_500, composerImpl)
            val unselectedSportsColor = ks.a_2.h(R.color.neutrals_neutral_white, composerImpl)
            val theme = yy.l_2.j(composerImpl)
            // Passes the index, a full-width modifier, the two colors and three lambdas with fixed
            // keys to t6_2.a. The third lambda gets changed and 0xfc00.inv(), which clears bits 10
            // to 15; for example, 0xffff becomes 0x03ff.
            t6_2.a(
                selectedTabIndex,
                androidx.compose.foundation.layout.a_2.n(
                    androidx.compose.foundation.layout.d_2.d(j1.o_2.a, 1.0f),
                    16f,
                    0.0f,
                    2
                ),
                unselectedSportsColor,
                selectedSportsColor,
                0f,
                f1.f_2.b(-624302264, jo.a_2(tabs, selectedTabIndex, 5), composerImpl),
                f1.f_2.b(-1531189015, k40.t_2(8, tabs), composerImpl),
                f1.f_2.b(-381356728, l1_2(tabs, onTabSelected, changed and 0xfc00.inv(), theme), composerImpl),
                composerImpl,
                14377008
            )
            // The restart lambda also captures both resolved colors, not only the original
            // arguments.
            val endRestartGroup = composerImpl.s() ?: return
            endRestartGroup.d = am.c_2(
                selectedTabIndex,
                tabs,
                onTabSelected,
                selectedSportsColor,
                unselectedSportsColor,
                changed,
                27
            )
        }

        /**
         * Hosts a separately composed layout. A wrapper built once per view and density holds its
         * own composition. A dispose effect is keyed on that wrapper, and an update effect passes
         * callback, properties and layout direction into it.
         */
        @JvmStatic
        fun ComposeSubcomposeHost(
            callback: t10.a_2,
            properties: i3.r_2,
            content: f1.e_2,
            composer: x0.m_2,
            changed: Int
        ) {
            val position = composer as x0.p_2
            position.V(-2032877254)
            // Each parameter's flag bits are filled in only when the caller left them open: 4 or 2
            // for callback, 32 or 16 for properties, and 256 or 128 for content, by whether the
            // value changed. Work is skipped only when all three read unchanged and z() allows it.
            // Example: callback changed, others unchanged gives 4|16|128 = 148, and 148 and 0x93
            // is 144, not 146, so the body runs.
            var copy = if ((changed and 6) == 0) {
                (if (position.h(callback)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                copy = copy or (if (position.f(properties)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                copy = copy or (if (position.h(content)) 256 else 128)
            }
            if ((copy and 0x93) == 146 && position.z()) {
                position.N()
            } else {
                val view = position.k(AndroidCompositionLocals_androidKt.f) as View
                val density = position.k(m1_2.f) as e3.b_2
                val layoutDirection = position.k(m1_2.l) as e3.k
                val compositionContext = x0.d_2.G(position)
                val currentContent = x0.d_2.H(content, position)
                // The UUID comes from xt.a_2.I with no keys and is cast; it is used only when a
                // new wrapper is built.
                val id = xt.a_2.I(arrayOfNulls<Any>(0), null, i3.e_2.b, position, 3072, 6) as UUID
                val invalid = position.f(view) or position.f(density)
                var cached = position.I()
                val empty = x0.l_2.a
                // A new wrapper is built when the view or density changed, or when the slot holds
                // the empty marker. A changed layout direction alone does not rebuild it; it
                // reaches the wrapper through the update effect below. The layout gets the parent
                // composition context before its content is set and c() is called.
                if (invalid || cached === empty) {
                    val wrapper = i3.t_2(callback, properties, view, layoutDirection, density, id)
                    val contentLambda = f1.e_2(true, 488261145, i3.d_2(currentContent, 1))
                    val layout = wrapper.w
                    layout.setParentCompositionContext(compositionContext)
                    layout.z.setValue(contentLambda)
                    layout.B = true
                    layout.c()
                    position.d0(wrapper)
                    cached = wrapper
                }
                val host = cached as i3.t_2
                val hostChanged = position.h(host)
                var disposeEffect = position.I()
                // The dispose effect is re-created whenever the host changes, so a rebuilt wrapper
                // gets its own effect.
                if (hostChanged || disposeEffect === empty) {
                    disposeEffect = i3.a_2(host, 0)
                    position.d0(disposeEffect)
                }
                x0.g0_2.b(host, disposeEffect as t10.k, position)
                // The update effect is rebuilt when the host changed, when callback or properties
                // were flagged as changed (4 in bits 0xe, 32 in bits 0x70), or when
                // layoutDirection differs from the stored value.
                val changed2 = position.h(host) or ((copy and 0xe) == 4) or ((copy and 0x70) == 32) or
                    position.f(layoutDirection)
                var updateEffect = position.I()
                if (changed2 || updateEffect === empty) {
                    val update = i3.b_2(host, callback, properties, layoutDirection, 0)
                    position.d0(update)
                    updateEffect = update
                }
                x0.g0_2.f(updateEffect as t10.a_2, position)
            }
            val endRestartGroup = position.s()
            if (endRestartGroup != null) {
                endRestartGroup.d = f1.a_2(callback, properties, content, changed, 5)
            }
        }

        /**
         * Draws a full-width box of height 80 on a warning background, with a border drawn in
         * borderColor. Inside it is a row holding an icon and the message text. Two nodes are
         * emitted, so the two q(true) calls near the end close the row first and then the box;
         * removing either one leaves the node tree unbalanced.
         */
        @JvmStatic
        fun OfflineMessageBanner(message: TripModeOfflineMessage?, composer: x0.m_2, changed: Int) {
            val f3 = composer as x0.p_2
            f3.V(46354043)
            val borderColor = ks.a_2.h(R.color.status_warning_300, f3)
            val companion = j1.o_2.a
            val modifier = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.d_2.d(companion, 1.0f),
                    80f
                ),
                ks.a_2.h(R.color.status_warning_100, f3),
                n0_2.a_3
            )
            // The draw block is remembered and rebuilt only when borderColor changes or nothing is
            // stored yet.
            val colorChanged = f3.f(q1.v_2(borderColor))
            var drawBlock = f3.I()
            if (colorChanged || drawBlock === x0.l_2.a) {
                drawBlock = l0.d_2(borderColor, 2)
                f3.d0(drawBlock)
            }
            val modifier1 = androidx.compose.ui.draw.a_2.a(modifier, drawBlock as t10.k)
            val boxMeasurePolicy = d0.r_2.e(j1.b_2.a, false)
            val compositeKeyHash = f3.P
            val localMap = f3.m()
            val materialized = j1.a_2.c(modifier1, f3)
            val composableFactory = i2.i_2.b
            f3.X()
            if (f3.O) {
                f3.l(composableFactory)
            } else {
                f3.g0()
            }
            val setMeasurePolicy = i2.i_2.f
            x0.d_2.L(boxMeasurePolicy, setMeasurePolicy, f3)
            val setLocalMap = i2.i_2.e
            x0.d_2.L(localMap, setLocalMap, f3)
            val setCompositeKeyHash = i2.i_2.i
            if (f3.O || f3.I() != compositeKeyHash) {
                t9.i_2.o(compositeKeyHash, f3, compositeKeyHash, setCompositeKeyHash)
            }
            val setModifier = i2.i_2.c
            x0.d_2.L(materialized, setModifier, f3)
            val rowModifier = androidx.compose.foundation.layout.a_2.n(
                androidx.compose.foundation.layout.d_2.c,
                20f,
                0.0f,
                2
            )
            val rowMeasurePolicy = a1_2.a(d0.k.e, j1.b_2.A, f3, 54)
            val rowKeyHash = f3.P
            val rowLocalMap = f3.m()
            val rowMaterialized = j1.a_2.c(rowModifier, f3)
            f3.X()
            if (f3.O) {
                f3.l(composableFactory)
            } else {
                f3.g0()
            }
            x0.d_2.L(rowMeasurePolicy, setMeasurePolicy, f3)
            x0.d_2.L(rowLocalMap, setLocalMap, f3)
            if (f3.O || f3.I() != rowKeyHash) {
                t9.i_2.o(rowKeyHash, f3, rowKeyHash, setCompositeKeyHash)
            }
            x0.d_2.L(rowMaterialized, setModifier, f3)
            m3_2.a(
                mr.g_2.F(R.drawable.connection_fails, 0, f3),
                "connection fails",
                null,
                ks.a_2.h(R.color.status_warning_500, f3),
                f3,
                56,
                4
            )
            // A null message or null text falls back to "" rather than failing.
            val contentDesc = message?.text ?: ""
            val textModifier = androidx.compose.foundation.layout.a_2.p(companion, 12f, 0.0f, 0.0f, 0.0f, 14)
            val textColor = ks.a_2.h(R.color.neutrals_neutral_800, f3)
            val textStyle = yy.l_2.j(f3).m
            a7_2.b(
                contentDesc,
                textModifier,
                textColor,
                0L,
                null,
                0L,
                c3.i_2(5),
                0L,
                0,
                false,
                0,
                0,
                textStyle,
                f3,
                48,
                0,
                65016
            )
            f3.q(true)
            f3.q(true)
            val endRestartGroup = f3.s() ?: return
            endRestartGroup.d = mh.g_2(message, changed, 9)
        }

        /**
         * Walks the node chain of layoutNode from M.f along f, considering nodes whose c has bit
         * 8, and opens delegating i2.m_2 nodes through E. The first o1_2 reached is wrapped,
         * together with its a_3, the node flag, layoutNode and layoutNode.o(), into a new p2.o_2.
         * If no such node exists or o() is null, the !! operators throw NullPointerException.
         */
        @JvmStatic
        fun findSemanticsNode(layoutNode: i2.d0_2, node: Boolean): p2.o_2 {
            val head = layoutNode.M.f as j1.q_2
            var modifier: j1.q_2? = head
            var found: j1.q_2? = null
            val offset = 8
            // Walk the node chain for the first semantics node, descending into delegating nodes
            if ((head.d and offset) != 0) {
                l1@ while (modifier != null) {
                    if ((modifier.c and offset) != 0) {
                        var currentChild: j1.q_2? = modifier
                        var stack: z0.d_2? = null
                        while (currentChild != null) {
                            if (currentChild is o1_2) {
                                found = currentChild
                                break@l1
                            }
                            if ((currentChild.c and offset) != 0 && currentChild is i2.m_2) {
                                var childCursor: j1.q_2? = currentChild.E
                                // A delegate chain with exactly one matching entry is followed
                                // directly, without the stack. With two or more matches, the
                                // current node and every match are pushed onto a stack of 16
                                // initial slots and taken back one at a time through i2.f_2.f.
                                var count = 0
                                while (childCursor != null) {
                                    if ((childCursor.c and offset) != 0) {
                                        count++
                                        if (count == 1) {
                                            currentChild = childCursor
                                        } else {
                                            if (stack == null) {
                                                stack = z0.d_2(arrayOfNulls<j1.q_2>(16))
                                            }
                                            if (currentChild != null) {
                                                stack.b(currentChild)
                                                currentChild = null
                                            }
                                            stack.b(childCursor)
                                        }
                                    }
                                    childCursor = childCursor.f
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            currentChild = i2.f_2.f(stack)
                        }
                    }
                    // The walk stops at the first node whose d lacks bit 8, so nodes after it are
                    // never visited.
                    if ((modifier.d and offset) == 0) {
                        break
                    }
                    modifier = modifier.f
                }
            }
            val semanticsModifier = (found!! as o1_2) as j1.q_2
            val a_3 = semanticsModifier.a_3
            val semanticsOwner = layoutNode.o()!!
            return p2.o_2(a_3, node, layoutNode, semanticsOwner)
        }

        /**
         * Emits one node with the fixed policy i3.f_2.b and the given modifier, then runs
         * placements inside it. Work is skipped only when modifier and placements both read
         * unchanged, giving 2|16 = 18 for copy and 0x13, and z() allows skipping.
         */
        @JvmStatic
        fun ContentContainer(modifier: j1.r_2, placements: f1.e_2, composer: x0.m_2, totalCount: Int) {
            val level = composer as x0.p_2
            level.V(-1177876616)
            var copy = if ((totalCount and 6) == 0) {
                (if (level.f(modifier)) 4 else 2) or totalCount
            } else {
                totalCount
            }
            if ((totalCount and 0x30) == 0) {
                copy = copy or (if (level.h(placements)) 32 else 16)
            }
            if ((copy and 0x13) == 18 && level.z()) {
                level.N()
            } else {
                val measurePolicy = i3.f_2.b
                val compositeKeyHash = level.P
                val localMap = level.m()
                val materialized = j1.a_2.c(modifier, level)
                val composableFactory = i2.i_2.b
                // The shifts reduce to (copy shr 3) and 0xe, which moves the placements flags down
                // to the low position for its own call. Copy 18 gives 2 and copy 36 gives 4. The
                // "or 6" term is shifted out and never reaches placements.
                val intrinsicMeasurePolicy =
                    (((((copy shl 3) and 0x70) or (((copy shr 3) and 0xe) or 0x180)) shl 6) and 0x380) or 6
                level.X()
                if (level.O) {
                    level.l(composableFactory)
                } else {
                    level.g0()
                }
                x0.d_2.L(measurePolicy, i2.i_2.f, level)
                x0.d_2.L(localMap, i2.i_2.e, level)
                val setCompositeKeyHash = i2.i_2.i
                if (level.O || level.I() != compositeKeyHash) {
                    t9.i_2.o(compositeKeyHash, level, compositeKeyHash, setCompositeKeyHash)
                }
                x0.d_2.L(materialized, i2.i_2.c, level)
                placements.invoke(level, (intrinsicMeasurePolicy shr 6) and 0xe)
                level.q(true)
            }
            val endRestartGroup = level.s()
            if (endRestartGroup != null) {
                endRestartGroup.d = am.c_2(modifier, totalCount, 9, placements)
            }
        }

        /**
         * Appends count question marks separated by commas, with no trailing comma: 3 gives ?,?,?
         * and a count of 0 or below appends nothing.
         */
        @JvmStatic
        fun appendPlaceholders(count: Int, builder: StringBuilder) {
            for (i in 0 until count) {
                builder.append("?")
                if (i < count - 1) {
                    builder.append(",")
                }
            }
        }

        /**
         * Lists with fewer than two nodes count as true. Otherwise each neighbouring pair
         * contributes the absolute differences of the d and e parts of e().b(), packed into a
         * p1.c_2. The pairs are summed with p1.c_2.h, and the result is true only when the summed
         * e part is strictly smaller than the summed d part.
         */
        @JvmStatic
        fun isWithinDistance(list: ArrayList<p2.o_2>): Boolean {
            if (list.size >= 2) {
                val filledData: List<p1.c_2>
                if (list.size != 0 && list.size != 1) {
                    val arrayList = ArrayList<p1.c_2>()
                    filledData = arrayList
                    var previous = list[0]
                    val lastIndex = list.lastIndex
                    var index = 0
                    // Distances between neighbouring nodes
                    while (index < lastIndex) {
                        index++
                        val valueRow = list[index]
                        arrayList.add(
                            p1.c_2(
                                a2.c_2.f(
                                    Math.abs(p1.c_2.d(previous.e().b()) - p1.c_2.d(valueRow.e().b())),
                                    Math.abs(p1.c_2.e(previous.e().b()) - p1.c_2.e(valueRow.e().b()))
                                )
                            )
                        )
                        previous = valueRow
                    }
                } else {
                    filledData = emptyList()
                }
                // With at least two nodes, filledData holds size - 1 entries, so the
                // empty-collection exception is not reached from here.
                val total: Long
                if (filledData.size == 1) {
                    total = filledData.first().a_3
                } else {
                    if (filledData.isEmpty()) {
                        throw UnsupportedOperationException("Empty collection can't be reduced.")
                    }
                    var accumulator = filledData.first()
                    val lastIndex = filledData.lastIndex
                    if (1 <= lastIndex) {
                        var index = 1
                        while (true) {
                            val value = filledData[index].a_3
                            accumulator = p1.c_2(p1.c_2.h(accumulator.a_3, value))
                            if (index == lastIndex) {
                                break
                            }
                            index++
                        }
                    }
                    total = accumulator.a_3
                }
                // Example: three nodes whose d parts are 0, 100 and 200 and whose e parts are
                // equal sum to d 200 and e 0, giving true. Equal sums give false.
                val horizontal = p1.c_2.d(total)
                if (!(p1.c_2.e(total) < horizontal)) {
                    return false
                }
            }
            return true
        }

        /**
         * Compares the count reported by f5.c_2.k with the array size. Any mismatch, more or
         * fewer, throws with both numbers in the message.
         */
        @JvmStatic
        fun checkArgumentCount(callable: e20.e_2, args: Array<Any?>) {
            if (f5.c_2.k(callable) != args.size) {
                throw IllegalArgumentException(
                    "Callable expects ${f5.c_2.k(callable)} arguments, but ${args.size} were provided."
                )
            }
        }

        /**
         * Only the upper bound is checked: toIndex equal to size passes, and negative values are
         * not rejected here.
         */
        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        /**
         * Width is unbounded unless softWrap is set or overflow is 2, and e3.a_2.d also holds for
         * the constraints; in that case h of the constraints is the limit. When j of the
         * constraints differs from that limit, xt.a_2.m combines t0_2.n(intrinsicWidth) with j and
         * the limit.
         */
        @JvmStatic
        fun coerceConstraints(constraints: Long, softWrap: Boolean, overflow: Int, intrinsicWidth: Float): Long {
            var maxWidth = if (!softWrap && overflow != 2 || !e3.a_2.d(constraints)) {
                Int.MAX_VALUE
            } else {
                e3.a_2.h(constraints)
            }
            if (e3.a_2.j(constraints) != maxWidth) {
                maxWidth = xt.a_2.m(t0_2.n(intrinsicWidth), e3.a_2.j(constraints), maxWidth)
            }
            val maxHeight = e3.a_2.g(constraints)
            // Math.min(0, 262142) is always 0, so the minimum width is 0. A bounded width is
            // capped at 262142: 500 stays 500, and 300000 becomes 262142.
            val minWidth = Math.min(0, 262142)
            val width = if (maxWidth == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxWidth, 262142)
            // The height limit comes from mr.i_2.j of the width, or of 0 when the width is
            // unbounded. The maximum height is the smaller of that limit and the constraints' g
            // value, except that an unbounded g keeps the height unbounded.
            val heightLimit = mr.i_2.j(if (width == Int.MAX_VALUE) minWidth else width)
            val height = if (maxHeight != Int.MAX_VALUE) Math.min(heightLimit, maxHeight) else Int.MAX_VALUE
            return mr.i_2.b(minWidth, width, Math.min(heightLimit, 0), height)
        }

        /**
         * Rounds each count up, stores it in [intArray] and marks in [bs] the positions that
         * share the minimum.
         *
         * @return the minimum rounded count.
         */
        @JvmStatic
        fun findMinCeilIndex(minXY: FloatArray, intArray: IntArray, bs: ByteArray): Int {
            // bs is cleared first and again whenever a lower value appears, so only the final
            // minimum's positions stay marked, each with 1. Both arrays need at least six slots.
            // Example: 2.0, 3.67, 3.67, 3.67, 4.0, 5.25 give 2, 4, 4, 4, 4, 6, marks 1, 0, 0, 0,
            // 0, 0 and a return value of 2.
            Arrays.fill(bs, 0.toByte())
            var minimumMinYIndex = Int.MAX_VALUE
            for (index in 0 until 6) {
                val i = ceil(minXY[index].toDouble()).toInt()
                intArray[index] = i
                if (minimumMinYIndex > i) {
                    Arrays.fill(bs, 0.toByte())
                    minimumMinYIndex = i
                }
                if (minimumMinYIndex == i) bs[index]++
            }
            return minimumMinYIndex
        }

        /**
         * Validates first, so an invalid verifier throws lr.q_2 with a fixed message before any
         * hashing. The US-ASCII bytes are hashed with SHA-256, and the 32-byte digest is
         * Base64-encoded with the URL-safe alphabet, no padding and no line breaks, which always
         * yields 43 characters. Any exception along the way is rethrown wrapped in lr.q_2.
         */
        @JvmStatic
        fun createCodeChallenge(codeVerifier: String): String {
            if (!isValidCodeVerifier(codeVerifier)) {
                throw lr.q_2("Invalid Code Verifier.")
            }

            return try {
                val bytes = codeVerifier.toByteArray(Charsets.US_ASCII)
                val messageDigest = MessageDigest.getInstance("SHA-256")
                messageDigest.update(bytes, 0, bytes.size)
                Base64.encodeToString(
                    messageDigest.digest(),
                    Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
                )
            } catch (e: Exception) {
                throw lr.q_2(e)
            }
        }

        /**
         * Turns a token such as --color-warning-300 into the resource name status_warning_300 by
         * replacing each --color- with status_ and every remaining hyphen with an underscore. The
         * name is then looked up among the app's color resources. getIdentifier returns 0 when no
         * such resource exists. A missing resource and a null token both give the
         * status_success_500 color.
         */
        @JvmStatic
        fun statusColor(colorToken: String?, composer: x0.m_2): Long {
            val position = composer as x0.p_2
            // Two groups are opened with U, and both are closed with q(false) before returning,
            // whichever branch runs.
            position.U(-1326147724)
            position.U(1017143680)
            var color: q1.v_2? = null
            if (colorToken != null) {
                val context = position.k(AndroidCompositionLocals_androidKt.b) as Context
                val identifier = context.resources.getIdentifier(
                    colorToken.replace("--color-", "status_").replace("-", "_"),
                    "color",
                    context.packageName
                )
                val colorValue: Int? = if (identifier != 0) t3.b_2.a(context, identifier) else null
                if (colorValue != null) {
                    color = q1.v_2(n0_2.c(colorValue.toInt()))
                }
                val resolved = if (color == null) ks.a_2.h(R.color.status_success_500, position) else color.a
                color = q1.v_2(resolved)
            }
            position.q(false)
            val result = if (color == null) ks.a_2.h(R.color.status_success_500, position) else color.a
            position.q(false)
            return result
        }

        /**
         * Any non-digit in the operator string gives 0, and so does a string shorter than three
         * characters. Otherwise the first three digits are parsed, so 310260 gives 310.
         */
        @JvmStatic
        fun getMobileCountryCode(context: Context): Int {
            val mcc: String
            val telephonyManager: TelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val networkOperator = telephonyManager.networkOperator
            for (i in 0 until networkOperator.length) {
                if (!Character.isDigit(networkOperator[i])) {
                    return 0
                }
            }
            if (networkOperator.length >= 3) {
                mcc = networkOperator.substring(0, 3)
            } else {
                return 0
            }
            return mcc.toInt()
        }

        /**
         * Uses the same digit check. Only strings longer than three characters yield a code,
         * parsed from everything after the third digit, so leading zeros drop: 310260 gives 260
         * and 21401 gives 1.
         */
        @JvmStatic
        fun getMobileNetworkCode(context: Context): Int {
            val mnc: String
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val networkOperator = telephonyManager.networkOperator
            for (i in 0 until networkOperator.length) {
                if (!Character.isDigit(networkOperator[i])) {
                    return 0
                }
            }
            if (networkOperator.length > 3) {
                mnc = networkOperator.substring(3)
            } else {
                return 0
            }
            return mnc.toInt()
        }

        @JvmStatic
        fun getDefaultKind(): w2.t_2 {
            return w2.t_2.f
        }

        @JvmStatic
        fun getSecondaryKind(): w2.t_2 {
            return w2.t_2.e
        }

        /**
         * Returns the first accepted node in walk order, or null when none qualifies, instead of
         * throwing. An o1_2 whose s0() is false is not opened as a delegate even if it is an
         * i2.m_2; the walk moves on to the next stacked node.
         */
        @JvmStatic
        fun findLastModifierNode(layoutNode: i2.d0_2): o1_2? {
            val head = layoutNode.M.f as j1.q_2
            var modifier: j1.q_2? = head
            var found: j1.q_2? = null
            // Same walk as findSemanticsNode, but only accepts nodes whose s0() holds
            if ((head.d and 8) != 0) {
                l1@ while (modifier != null) {
                    if ((modifier.c and 8) != 0) {
                        var currentChild: j1.q_2? = modifier
                        var a_5: z0.d_2? = null
                        while (currentChild != null) {
                            if (currentChild is o1_2) {
                                if (currentChild.s0()) {
                                    found = currentChild
                                    break@l1
                                }
                            } else if ((currentChild.c and 8) != 0 && currentChild is i2.m_2) {
                                var delegate: j1.q_2? = currentChild.E
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.c and 8) != 0) {
                                        count++
                                        if (count == 1) {
                                            currentChild = delegate
                                        } else {
                                            if (a_5 == null) {
                                                a_5 = z0.d_2(arrayOfNulls<j1.q_2>(16))
                                            }
                                            if (currentChild != null) {
                                                a_5.b(currentChild)
                                                currentChild = null
                                            }
                                            a_5.b(delegate)
                                        }
                                    }
                                    delegate = delegate.f
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            currentChild = i2.f_2.f(a_5)
                        }
                    }
                    if ((modifier.d and 8) == 0) {
                        break
                    }
                    modifier = modifier.f
                }
            }
            return found as o1_2?
        }

        /**
         * Builds the Firebase console URL of the performance page for the given project and app.
         */
        @JvmStatic
        fun buildPerformanceConsoleUrl(projectNumber: String, appId: String): String {
            return "https://console.firebase.google.com/project/$projectNumber/performance/app/android:$appId"
        }

        @JvmStatic
        fun isAsciiDigit(c: Char): Boolean {
            return c >= '0' && c <= '9'
        }

        /**
         * Covers 0x80 through 0xFF, the range that every column in findBreakPosition charges extra
         * for.
         */
        @JvmStatic
        fun isHighLatin1(c: Char): Boolean {
            return c >= '\u0080' && c <= '\u00ff'
        }

        /**
         * Always throws. The code is shown as four lowercase hex digits, padded with zeros on the
         * left, so 'é' (0xe9) appears as 0x00e9; a Char never needs more than four digits.
         */
        @JvmStatic
        fun throwIllegalCharacter(c: Char) {
            val hexString = Integer.toHexString(c.code)
            val paddedHexString = "0000".substring(0, 4 - hexString.length) + hexString
            throw IllegalArgumentException(
                "Illegal character: $c (0x$paddedHexString)"
            )
        }

        /**
         * True for CR, '*', '>', space, digits and uppercase ASCII letters only; lowercase letters
         * return false.
         */
        @JvmStatic
        fun isSpaceOrAlphanumeric(c: Char): Boolean {
            return c == '\r' || c == '*' || c == '>' || c == ' ' || c >= '0' && c <= '9' || c >= 'A' && c <= 'Z'
        }
    }
}
