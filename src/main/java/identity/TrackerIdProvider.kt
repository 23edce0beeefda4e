package identity

import preferences.PreferencesHolder
import random.RandomProvider
import java.security.SecureRandom
import java.util.Random
import java.util.UUID

/**
 * Generates a random tracker id on the first call and stores it in shared preferences; later
 * calls return the stored id.
 */
class TrackerIdProvider(
    private val randomSource: RandomProvider,
    private val preferences: PreferencesHolder
) {

    companion object {
        @Volatile
        var instance: TrackerIdProvider? = null
    }

    fun getTrackerId(): String {
        val prefs = preferences.preferences
        // Once stored, the id is returned unchanged on every later call.
        var id = prefs.getString("upaTrackerId", null)
        if (id == null) {
            // The cast throws ClassCastException unless the source's random is a SecureRandom.
            val randomProvider = randomSource
            val random: Random = randomProvider.random as SecureRandom
            val mostSigBits: Long
            val leastSigBits: Long
            if (randomProvider.useBytes) {
                val bytes = ByteArray(16)
                random.nextBytes(bytes)
                // Shifting the second word left then right with ushr keeps only its low 32 bits,
                // so a negative word cannot subtract from the high half.
                mostSigBits = (RandomProvider.readWord(0, bytes) shl 32) + (RandomProvider.readWord(4, bytes) shl 32 ushr 32)
                leastSigBits = (RandomProvider.readWord(8, bytes) shl 32) + (RandomProvider.readWord(12, bytes) shl 32 ushr 32)
            } else {
                mostSigBits = random.nextLong()
                leastSigBits = random.nextLong()
            }
            // Sets the version 4 and IETF variant bits
            val uuid = UUID(mostSigBits and 0xf000L.inv() or 0x4000L, leastSigBits shl 2 ushr 2 or Long.MIN_VALUE)
            prefs.edit().putString("upaTrackerId", uuid.toString()).apply()
            id = uuid.toString()
        }
        return id
    }
}
