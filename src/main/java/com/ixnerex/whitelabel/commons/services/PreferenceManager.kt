/*
 * Wraps one SharedPreferences file, named by the subclass, with string and int reads and writes
 * and key removal. The file is opened on first access and then cached. Each write goes through its
 * own editor and is applied asynchronously.
 */
package com.ixnerex.whitelabel.commons.services

import android.content.Context
import android.content.SharedPreferences

abstract class PreferenceManager (context: Context) {
    private val appContext: Context = context

    private var preferences: SharedPreferences? = null

    var sharedPreferences: SharedPreferences
        get() = preferences ?: appContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).also { preferences = it }
        private set(value) {
            preferences = value
        }

    abstract val preferenceName: String

    /**
     * Each access returns a new editor, so several changes must be chained on one editor before
     * apply.
     */
    val editor: SharedPreferences.Editor
        get() = sharedPreferences.edit()

    fun saveProperty(property: String, value: String) {
        editor.putString(property, value).apply()
    }

    fun getProperty(property: String): String? {
        return sharedPreferences.getString(property, null)
    }

    fun saveProperty(property: String, value: Int) {
        editor.putInt(property, value).apply()
    }

    fun getProperty(property: String, defaultValue: Int): Int {
        var result = defaultValue
        try {
            result = sharedPreferences.getInt(property, defaultValue)
        } catch (ex: Exception) {
            // a value stored under another type falls back to the default
        }
        return result
    }

    fun remove(key: String) {
        editor.remove(key).apply()
    }
}
