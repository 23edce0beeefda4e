/*
 * Lets Gson read and write a class hierarchy: registerSubtype pairs each subclass with a unique
 * label, and create returns an adapter only for the exact base type. That adapter dispatches on
 * the label to Gson's delegate adapter for the subclass. Register every subtype before Gson first
 * asks for the base type, since create copies the label map into its delegates at that moment.
 */
package com.ixnerex.whitelabel.navigationbar.serialization

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Picks the subclass of [baseType] to read from the label held in the [typeFieldName] field of the
 * JSON object. The label stays in the object, so the model's own type property is filled too.
 */
class RuntimeTypeAdapterFactory<T : Any> private constructor(
    private val baseType: Class<T>,
    private val typeFieldName: String
) : TypeAdapterFactory {

    private val labelToSubtype = LinkedHashMap<String, Class<out T>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    fun registerSubtype(type: Class<out T>, label: String): RuntimeTypeAdapterFactory<T> {
        // A repeated label or class fails with IllegalArgumentException, so each label maps to
        // exactly one class and back.
        require(!labelToSubtype.containsKey(label) && !subtypeToLabel.containsKey(type)) {
            "types and labels must be unique"
        }
        labelToSubtype[label] = type
        subtypeToLabel[type] = label
        return this
    }

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Matches the raw type exactly, so fields declared as a subclass are left to Gson's other
        // adapters.
        if (type.rawType != baseType) return null
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        val delegates = labelToSubtype.mapValues { (_, subtype) ->
            gson.getDelegateAdapter(this, TypeToken.get(subtype))
        }
        val factory = this

        @Suppress("UNCHECKED_CAST")
        return object : TypeAdapter<R>() {
            override fun read(reader: JsonReader): R? {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                val element = JsonParser.parseReader(reader)
                // A non-object element, a missing field or a non-primitive field value all throw
                // here; a numeric label is read in its string form.
                val label = (element as? JsonObject)?.get(typeFieldName)
                    ?.takeIf { it.isJsonPrimitive }?.asString
                    ?: throw JsonParseException("cannot deserialize $baseType: no field named $typeFieldName")
                val delegate = delegates[label]
                    ?: throw JsonParseException("cannot deserialize $baseType subtype named $label")
                return delegate.fromJsonTree(element) as R
            }

            override fun write(out: JsonWriter, value: R?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                val label = subtypeToLabel[(value as Any).javaClass]
                    ?: throw JsonParseException("cannot serialize ${value.javaClass.name}")
                val delegate = gson.getDelegateAdapter(factory, TypeToken.get(value.javaClass)) as TypeAdapter<Any>
                val json = delegate.toJsonTree(value).asJsonObject
                // A subclass that already writes the type field keeps its own value; otherwise the
                // registered label is added.
                if (!json.has(typeFieldName)) json.add(typeFieldName, JsonPrimitive(label))
                elementAdapter.write(out, json)
            }
        }.nullSafe()
    }

    companion object {
        @JvmStatic
        fun <T : Any> of(baseType: Class<T>, typeFieldName: String): RuntimeTypeAdapterFactory<T> =
            RuntimeTypeAdapterFactory(baseType, typeFieldName)
    }
}
