/*
 * Builds the request bodies for the tracking endpoints. Each builder copies the caller's
 * attributes, adds connection status, a client timestamp and the tracker id and uow from
 * LogTrackerContextProvider, and then adds its own fields. It then drops null keys and values,
 * rewrites double quotes, and wraps the result under a single "data" key. Caller attributes named
 * like any of the added fields are overwritten.
 */
package com.ixnerex.whitelabel.tracker.adapter

import com.ixnerex.whitelabel.tracker.LogTrackerContextProvider

internal class LogTrackerAdapter {
    internal companion object {

        private fun buildCommonsAttributes(attributes: Map<String, Any?>?, isInternetAvailable: Boolean): MutableMap<String, Any?> {
            // A null attributes map starts as an empty mutable map; otherwise it works on a copy,
            // so the caller's map is never changed.
            val attrs = attributes.let {
                it?.toMutableMap() ?: mutableMapOf()
            }
            val statusConnected: String = if (isInternetAvailable) "online" else "offline"
            attrs["status"] = statusConnected
            attrs["timestamp_app"] = System.currentTimeMillis()
            attrs["tracker_id"] = LogTrackerContextProvider.get().trackerId
            attrs["uow"] = LogTrackerContextProvider.get().uow

            return attrs
        }

        // Drops null keys and values and swaps double quotes in strings for single quotes.
        private fun validateAttributes(attributes: Map<String, Any?>): Map<String, Any> {
            return attributes.mapNotNull { (key, value) ->
                if (key == null || value == null) return@mapNotNull null
                key to when (value) {
                    is String -> value.replace("\"", "'")
                    else -> value
                }
            }.toMap()
        }

        fun buildAttributes(
            name: String?,
            attributes: Map<String, Any?>?,
            isInternetAvailable: Boolean
        ): Map<String, Map<String, Any>> {
            // The name is added after the common fields, so it replaces a "name" attribute; a null
            // name leaves any caller-supplied "name" in place.
            val attrs = buildCommonsAttributes(attributes, isInternetAvailable).let {
                val temp = it.toMutableMap()
                name?.let { name -> temp["name"] = name }
                temp
            }
            val validatedAttrs = validateAttributes(attrs)
            return mapOf("data" to validatedAttrs)
        }

        fun buildAttributes(
            exception: Exception,
            caller: String?,
            message: String?,
            attributes: Map<String, Any?>?,
            isInternetAvailable: Boolean
        ): Map<String, Map<String, Any>> {
            val attrs = buildCommonsAttributes(attributes, isInternetAvailable).let {
                val temp = it.toMutableMap()
                // The exception becomes a JSON string through the context's Gson mapper; caller
                // and message are set only when non-null, otherwise caller values under those keys
                // stay.
                temp["exception"] = LogTrackerContextProvider.gsonMapper.toJson(exception)
                caller?.let { temp["caller"] = caller }
                message?.let { temp["message"] = message }
                temp
            }
            val validatedAttrs = validateAttributes(attrs)
            return mapOf("data" to validatedAttrs)
        }
    }
}
