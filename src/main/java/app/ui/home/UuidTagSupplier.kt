/*
 * Every ordinal except 1 returns a new random UUID on each call. Ordinal 1 returns the constant
 * test tag.
 */
package app.ui.home

import java.util.UUID

class UuidTagSupplier(
		private val kind: Int,
		private val ordinal: Int) : () -> Any {

	override fun invoke(): Any {
		return when (ordinal) {
			0 -> UUID.randomUUID()
			1 -> "DEFAULT_TEST_TAG"

			else -> UUID.randomUUID()
		}
	}

	companion object {
		val UUID_FACTORY = UuidTagSupplier(0, 0)
		val TEST_TAG = UuidTagSupplier(0, 1)
		val RANDOM_UUID_FACTORY = UuidTagSupplier(0, 2)
	}
}
