package versioning

/**
 * A dotted version number, e.g. 1.0.7 from (1, 0, 7).
 */
open class VersionBase(vararg numbers: Int) {
    val numbers: List<Int> = numbers.toList()

    override fun toString(): String = numbers.joinToString(".")
}
