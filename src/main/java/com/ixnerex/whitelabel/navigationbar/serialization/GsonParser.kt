/*
 * Builds a Gson with the project's type adapter factories and snake_case field name mapping.
 */
package com.ixnerex.whitelabel.navigationbar.serialization

import com.ixnerex.whitelabel.navigationbar.serialization.config.SerializationTypeAdapters
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonParser {

    /**
     * Each read of this getter builds a new Gson instance; none is cached.
     */
    val gson: Gson get() {
        val gsonBuilder = GsonBuilder()
        SerializationTypeAdapters.getAdapterFactory().forEach {
            gsonBuilder.registerTypeAdapterFactory(it)
        }

        return gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    }
}
