package contentmanager

import app.serialization.GsonProvider
import java.lang.reflect.Type
import storage.ContentManager

/**
 * The entry [key] parsed as JSON into [type]; null when it is absent. A stored entry that can't be
 * parsed throws, so the caller's error handling sees it.
 */
suspend fun <T> ContentManager.getJsonFromContentManager(type: Type, key: String): T? {
    val bytes = readBinary(key) ?: return null
    return GsonProvider.createGson().fromJson<T>(String(bytes, Charsets.UTF_8), type)
}
