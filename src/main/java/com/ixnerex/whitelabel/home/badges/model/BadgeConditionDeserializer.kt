package com.ixnerex.whitelabel.home.badges.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class BadgeConditionDeserializer : JsonDeserializer<BadgeCondition> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BadgeCondition? {
        val jsonObject = json.asJsonObject
        // Throws if the element is not an object or has no "type"; types other than "SELBETEC" give
        // a condition that never matches, which hides the badge.
        val type = jsonObject.get("type").asString

        return when (type) {
            "SELBETEC" -> context.deserialize(json, SelbetecCondition::class.java)
            else -> object : BadgeCondition { override fun match() = false }
        }
    }
}
