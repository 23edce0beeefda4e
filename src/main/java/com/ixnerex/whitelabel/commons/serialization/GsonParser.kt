/*
 * Keeps a set of Gson type adapter factories for the whole process and builds Gson instances that
 * apply them, with snake_case field names.
 */
package com.ixnerex.whitelabel.commons.serialization

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory

object GsonParser {
    private val typeAdapterFactories = mutableSetOf<TypeAdapterFactory>()

    /**
     * Returns false if an equal factory is already in the set.
     */
    fun registerSubtype(typeAdapterFactory: TypeAdapterFactory): Boolean = typeAdapterFactories.add(typeAdapterFactory)

    /**
     * A new Gson is built on every read, so factories registered later only apply to instances
     * taken after that.
     */
    val gson: Gson
        get() {
            val builder = GsonBuilder()
            typeAdapterFactories.forEach { builder.registerTypeAdapterFactory(it) }
            val gson = builder
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
            return gson
        }
}
