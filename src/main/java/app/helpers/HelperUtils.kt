/*
 * Stateless helpers: integer codes mapped to names or flags, a scale-and-offset calculation,
 * hash-combining steps and StringBuilder appends in a fixed order. The mappers differ on unknown
 * input: two throw, two return the text "null".
 */
package app.helpers

import java.util.Collections

object HelperUtils {

    /**
     * States 3 and 4 give true, 1 and 2 give false; any other value throws NullPointerException,
     * so callers must pass only 1 to 4.
     */
    fun isResolvedState(state: Int): Boolean {
        return when (state) {
            4 -> {
                true
            }

            3 -> {
                true
            }

            2, 1 -> {
                false
            }

            else -> throw NullPointerException()
        }
    }

    /**
     * Only ids 1 to 10 have names; anything else throws NullPointerException.
     */
    fun getComponentName(id: Int): String {
        return when (id) {
            10 -> "message"
            9 -> "banner"
            8 -> "warning"
            7 -> "link"
            6 -> "composite"
            5 -> "button"
            4 -> "countrySelection"
            3 -> "appVersion"
            2 -> "logoutButton"
            1 -> "text"
            else -> throw NullPointerException()
        }
    }

    /**
     * Subtracts the bounds, scales, then shifts: (10 - 4) * 2 + 1 = 13.
     */
    fun scaleOffset(baseOffset: Float, downsampledLocalBounds: Float, scaleX: Float, offsetX: Float): Float {
        return (baseOffset - downsampledLocalBounds) * scaleX + offsetX
    }

    /**
     * One hash-combining step; Int overflow wraps silently, which is accepted for hashing.
     */
    fun combineFloatHash(seed: Int, value: Float, multiplier: Int): Int {
        return (seed + value.hashCode()) * multiplier
    }

    fun combineLongHash(seed: Int, multiplier: Int, value: Long): Int {
        return (seed + value.hashCode()) * multiplier
    }

    /**
     * Uses Boolean.hashCode, 1231 for true and 1237 for false; seed 0 and multiplier 31 with true
     * give 38161.
     */
    fun combineBooleanHash(seed: Int, multiplier: Int, value: Boolean): Int {
        return (seed + value.hashCode()) * multiplier
    }

    /**
     * The suffix parameter comes first in the result: concatWithNumber(5, "x", "y") gives "x5y".
     */
    fun concatWithNumber(number: Int, suffix: String, readNumber: String): String {
        val builder = StringBuilder(suffix)
        builder.append(number)
        builder.append(readNumber)
        return builder.toString()
    }

    fun concatWithObject(prefix: String, secondsPlayed: Any?, suffix: String): String {
        val builder = StringBuilder(prefix)
        builder.append(secondsPlayed)
        builder.append(suffix)
        return builder.toString()
    }

    /**
     * Changes the caller's builder and returns its whole contents, not just the appended part.
     */
    fun appendFloatAndChar(builder: StringBuilder, float: Float, char: Char): String {
        builder.append(float)
        builder.append(char)
        return builder.toString()
    }

    fun appendIntAndString(builder: StringBuilder, int: Int, string: String): String {
        builder.append(int)
        builder.append(string)
        return builder.toString()
    }

    fun appendStringAndChar(builder: StringBuilder, string: String, char: Char): String {
        builder.append(string)
        builder.append(char)
        return builder.toString()
    }

    fun createStringBuilder(originalString: String, string2: String): StringBuilder {
        return StringBuilder()
    }

    /**
     * Copying first means later changes to javaMap do not show through; changing the returned map
     * throws UnsupportedOperationException.
     */
    fun <K, V> toUnmodifiableMap(javaMap: HashMap<K, V>): Map<K, V> {
        return Collections.unmodifiableMap(HashMap(javaMap))
    }

    /**
     * Returns nothing; the result is read from the caller's builder.
     */
    fun appendAll(builder: StringBuilder, index: Int, part1: String, part2: String, part3: String) {
        builder.append(index)
        builder.append(part1)
        builder.append(part2)
        builder.append(part3)
    }

    /**
     * Unknown stages return the four-letter string "null", not a null reference.
     */
    fun getStageName(stage: Int): String {
        return when (stage) {
            6 -> "FINISHED"
            5 -> "ENCODE"
            4 -> "SOURCE"
            3 -> "DATA_CACHE"
            2 -> "RESOURCE_CACHE"
            1 -> "INITIALIZE"
            else -> "null"
        }
    }

    /**
     * Codes outside 1 to 10 give the string "null" rather than throwing.
     */
    fun getJsonTokenName(tokenType: Int): String {
        return when (tokenType) {
            10 -> "END_DOCUMENT"
            9 -> "NULL"
            8 -> "BOOLEAN"
            7 -> "NUMBER"
            6 -> "STRING"
            5 -> "NAME"
            4 -> "END_OBJECT"
            3 -> "BEGIN_OBJECT"
            2 -> "END_ARRAY"
            1 -> "BEGIN_ARRAY"
            else -> "null"
        }
    }
}
