package identity

import android.content.Context
import java.util.UUID

/**
 * Makes a device id for devices without ANDROID_ID: a random UUID, which the caller stores so the
 * id stays the same across launches.
 */
class DeviceIdGenerator(private val context: Context) {
    fun generate(): String = UUID.randomUUID().toString()
}
