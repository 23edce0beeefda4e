/*
 * Builds a new Gson on each call. It registers the factories collected so far in insertion order,
 * then the condition configuration factory, and uses lower_case_with_underscores field naming.
 * Factories added later affect only later calls.
 */
package app.serialization

import com.ixnerex.whitelabel.commons.domain.condition.config.ConditionConfiguration
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory

object GsonProvider {

    val typeAdapterFactories = LinkedHashSet<TypeAdapterFactory>()

    fun createGson(): Gson = GsonBuilder().apply {
        typeAdapterFactories.forEach { registerTypeAdapterFactory(it) }
        registerTypeAdapterFactory(ConditionConfiguration.adapterFactory)
    }.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
}
