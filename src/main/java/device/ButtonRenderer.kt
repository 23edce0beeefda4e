package device

import java.io.File

/**
 * Emulator checks used by the UPA attributes; [emulatorCache] keeps the first answer for the process.
 */
object ButtonRenderer {

    @Volatile
    var emulatorCache: Boolean? = null

    private val emulatorFiles = listOf(
        "/dev/socket/qemud",
        "/dev/qemu_pipe",
        "/system/lib/libc_malloc_debug_qemu.so",
        "/sys/qemu_trace",
        "/system/bin/qemu-props",
    )

    /** True when the kernel reports the QEMU emulator (ro.kernel.qemu = 1). */
    fun hasEmulatorProperties(): Boolean = systemProperty("ro.kernel.qemu") == "1"

    /** True when one of the QEMU device files exists. */
    fun hasEmulatorFiles(): Boolean = emulatorFiles.any { File(it).exists() }

    private fun systemProperty(name: String): String? = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, name) as String?
    } catch (e: Exception) {
        null
    }
}
