/*
 * Immutable pairing of a name with a boolean value, compared by both.
 */
package gate

data class GateKeeper(
    val name: String,
    val value: Boolean
)
