/*
 * Captures the full Map<String, String> type for Gson through a TypeToken subclass.
 */
package app.content

import com.google.gson.reflect.TypeToken

internal class StringMapTypeToken : TypeToken<Map<String, String>>()
