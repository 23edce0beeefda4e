package storage

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's store of downloaded content blobs (home and account configs): each entry is one file,
 * named by its key, in the private "content_manager" directory.
 */
class ContentManager(context: Context) {

    private val directory: File = context.applicationContext.getDir("content_manager", Context.MODE_PRIVATE)

    private fun fileFor(key: String) = File(directory, key)

    /** Replaces the entry [key] with [bytes]. */
    suspend fun storeBinary(key: String, bytes: ByteArray) = withContext(Dispatchers.IO) {
        fileFor(key).writeBytes(bytes)
    }

    /** The bytes of entry [key], or null when nothing was stored under it. */
    suspend fun readBinary(key: String): ByteArray? = withContext(Dispatchers.IO) {
        fileFor(key).takeIf { it.exists() }?.readBytes()
    }

    companion object {
        @Volatile
        private var instance: ContentManager? = null

        fun getInstance(context: Context): ContentManager =
            instance ?: synchronized(this) { instance ?: ContentManager(context).also { instance = it } }
    }
}
