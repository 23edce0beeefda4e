/*
 * Converts JSON into Android Bundles in two ways. bundleFromJson flattens one object of strings,
 * ints and doubles and never throws. jsonToBundle recurses into nested objects and arrays of
 * objects, and lets JSONException reach the caller. Both log unsupported values through WebKit's
 * exception tracker and skip them.
 */
package com.ixnerex.webkit.util

import android.os.Bundle
import android.text.TextUtils
import com.ixnerex.webkit.config.WebKit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun bundleFromJson(json: String): Bundle {
    // Empty input returns an empty Bundle without attempting a parse.
    if (TextUtils.isEmpty(json)) {
        return Bundle()
    }

    val bundle = Bundle()

    try {
        // Parse JSON string into a JSONObject
        val jsonObject = JSONObject(json)

        // Iterate over the keys of the JSONObject
        val keysIterator = jsonObject.keys()
        while (keysIterator.hasNext()) {
            val key = keysIterator.next()
            // Booleans, nested objects, arrays, nulls and Long values fall to the warning branch
            // and are left out of the bundle.
            val value = jsonObject.get(key)

            // Check the type of the value and put it into the Bundle
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Double -> bundle.putDouble(key, value)
                else -> WebKit.exceptionTracker.logWarningException(
                    "Value for key $key not one of [String, Integer, Double]."
                )
            }
        }
    } catch (e: JSONException) {
        WebKit.exceptionTracker.logWarningException(
            "Failed to parse JSON, returning empty Bundle.",
            e,
        )
        // Malformed input is logged and yields the same empty Bundle as empty input, so callers
        // cannot tell the two apart from the result.
        return Bundle()
    }

    return bundle
}

@Throws(JSONException::class)
fun jsonToBundle(obj: JSONObject): Bundle {
    val bundle = Bundle()
    val keysIterator = obj.keys()

    while (keysIterator.hasNext()) {
        val key = keysIterator.next()
        val value = obj.get(key)

        when (value) {
            is JSONObject -> bundle.putBundle(key, jsonToBundle(value))
            is JSONArray -> {
                // Only the first element decides the branch: [{"x":1},2] becomes a list holding
                // one Bundle, with the non-object 2 dropped, while [1,2] and an empty [] are
                // stored as their JSON text "[1,2]" and "[]".
                if (value.length() > 0 && value[0] is JSONObject) {
                    val arrayList = ArrayList<Bundle>()
                    for (i in 0 until value.length()) {
                        value.optJSONObject(i)?.let {
                            val jsonObject = it
                            arrayList.add(jsonToBundle(jsonObject))
                        }
                    }
                    bundle.putParcelableArrayList(key, arrayList)
                } else {
                    bundle.putString(key, value.toString())
                }
            }
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            // JSON null is stored as a null String under the key, so the key is still present in
            // the Bundle.
            JSONObject.NULL -> bundle.putString(key, null)
            else -> WebKit.exceptionTracker.trackBreadcrumb("Unsupported type for key $key: ${value.javaClass.simpleName}")
        }
    }

    return bundle
}
