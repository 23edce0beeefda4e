/*
 * Turns JSON payloads into calls on the Insider SDK. Each handler is built with an integer mode,
 * and dispatch runs the single action for that mode: a page visit, a purchase, event tagging,
 * storing a currency, or updating user attributes. Modes that carry products turn each item object
 * into an InsiderProduct through createProduct, which prices it in the currency mode 1 last
 * stored, so the currency must be dispatched before those products are built. Event and attribute
 * values are converted by a type hint from TrackingParams, or by their own JSON type when the key
 * has no hint. Every SDK call is skipped when no manager was supplied.
 */
package app.insider

import app.insider2.InsiderManager
import app.util.Utils
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderProduct
import org.json.JSONArray
import org.json.JSONObject

/**
 * The mode is fixed at construction, so one instance always performs the same action, and a caller
 * needs one handler per action.
 */
class InsiderActionHandler(
    insiderManager: InsiderManager?,
    val mode: Int,
) {
    /**
     * Used only as a null check, and it is null exactly when the manager is null. With no manager,
     * dispatch still parses the payload but makes no Insider call.
     */
    val sink: EventSink? = insiderManager

    // Forwards the payload to Insider according to the action selected by mode.
    fun dispatch(payload: Any?) {
        when (mode) {
            0 -> {
                // Modes 0, 4, 5 and the attribute mode silently ignore any payload that is not a
                // JSONObject.
                val params = payload as? JSONObject ?: return
                // A missing "items" array counts as empty. Non-object entries and items
                // createProduct rejects are skipped, so the cart visit is sent only when at least
                // one product survives.
                val itemsArray = params.optJSONArray("items") ?: JSONArray()
                val items = mutableListOf<InsiderProduct>()
                for (i in 0 until itemsArray.length()) {
                    val obj = itemsArray.optJSONObject(i) ?: continue
                    createProduct(obj)?.let { items.add(it) }
                }
                if (items.isNotEmpty() && sink != null) {
                    Insider.Instance.visitCartPage(items.toTypedArray())
                }
            }
            1 -> {
                // Accepts either a bare string or an object with a "code" field, trimmed so " USD
                // " is stored as "USD".
                val code = when (payload) {
                    is String -> payload.trim()
                    is JSONObject -> payload.optString("code", "").trim()
                    else -> ""
                }
                // A blank or missing code leaves the previous currency in place. It cannot clear
                // it back to null.
                if (code.isNotEmpty()) {
                    // This is a companion field, so the last value written by any handler applies
                    // to products built afterwards by every handler.
                    currencyCode = code
                }
            }
            2 -> {
                // A single event object or an array of them is accepted. Array elements that are
                // not objects are skipped, and any other payload type does nothing.
                when (payload) {
                    is JSONObject -> trackEvent(payload)
                    is JSONArray -> {
                        for (i in 0 until payload.length()) {
                            val item = payload.optJSONObject(i) ?: continue
                            trackEvent(item)
                        }
                    }
                }
            }
            3 -> if (sink != null) {
                Insider.Instance.visitHomePage()
            }
            4 -> {
                val obj = payload as? JSONObject ?: return
                val product = createProduct(obj)
                if (product != null && sink != null) {
                    Insider.Instance.visitProductDetailPage(product)
                }
            }
            5 -> {
                val params = payload as? JSONObject ?: return
                val orderId = params.optString("order_id", "")
                // A purchase needs an order id. Without one, no item is reported.
                if (orderId.isBlank()) return
                val itemsArray = params.optJSONArray("items") ?: JSONArray()
                // Each valid item is reported as its own purchase under the same order id, so an
                // order with three valid items makes three itemPurchased calls.
                for (i in 0 until itemsArray.length()) {
                    val obj = itemsArray.optJSONObject(i) ?: continue
                    val product = createProduct(obj)
                    if (product != null && sink != null) {
                        Insider.Instance.itemPurchased(orderId, product)
                    }
                }
            }
            else -> {
                val params = payload as? JSONObject ?: return
                val custom = params.optJSONObject("custom") ?: return
                if (sink == null) return
                // Account hints decide how user attribute values are converted. Keys without a
                // hint fall back to the value's JSON type.
                val typeHints = TrackingParams.ACCOUNT_PARAMS
                val user = Insider.Instance.currentUser
                for (key in custom.keys()) {
                    // JSON null, a missing value and the string "undefined" (whitespace and case
                    // ignored) all unset the attribute rather than store it.
                    if (custom.isNull(key)) {
                        user.unsetCustomAttribute(key)
                        continue
                    }
                    val rawValue = custom.opt(key)
                    if (rawValue == null || rawValue == JSONObject.NULL) {
                        user.unsetCustomAttribute(key)
                        continue
                    }
                    // An "undefined" string value clears the attribute.
                    if (rawValue is String && rawValue.trim().equals("undefined", ignoreCase = true)) {
                        user.unsetCustomAttribute(key)
                        continue
                    }
                    when (typeHints[key]) {
                        null -> when (rawValue) {
                            is Boolean -> user.setCustomAttributeWithBoolean(key, rawValue)
                            is Int -> user.setCustomAttributeWithInt(key, rawValue)
                            is Long -> user.setCustomAttributeWithInt(key, rawValue.toInt())
                            is Double, is Float -> user.setCustomAttributeWithDouble(
                                key,
                                (rawValue as Number).toDouble()
                            )
                            is String -> {
                                // An unhinted string that parses as a date is stored as a date.
                                // Otherwise it is stored as text.
                                val date = Utils.toDate(rawValue)
                                if (date != null) {
                                    Utils.setUserCustomAttribute(user, key, date)
                                } else {
                                    user.setCustomAttributeWithString(key, rawValue)
                                }
                            }
                            else -> user.setCustomAttributeWithString(key, rawValue.toString())
                        }
                        DataType.STRING -> user.setCustomAttributeWithString(key, rawValue.toString())
                        DataType.BOOLEAN -> {
                            // Only the exact strings "true" and "false" are parsed, so "TRUE" or
                            // "yes" is stored as false.
                            val boolValue = rawValue as? Boolean
                                ?: rawValue.toString().toBooleanStrictOrNull()
                                    ?: false
                            user.setCustomAttributeWithBoolean(key, boolValue)
                        }
                        DataType.INT -> {
                            // Fractions are truncated, so 3.9 becomes 3. A string such as "3.5"
                            // fails toIntOrNull and is stored as 0.
                            val intValue = when (rawValue) {
                                is Int -> rawValue
                                is Long -> rawValue.toInt()
                                is Double -> rawValue.toInt()
                                is Float -> rawValue.toInt()
                                is String -> rawValue.toIntOrNull()
                                else -> null
                            }
                            user.setCustomAttributeWithInt(key, intValue ?: 0)
                        }
                        DataType.DOUBLE -> {
                            val doubleValue = when (rawValue) {
                                is Double -> rawValue
                                is Float -> rawValue.toDouble()
                                is Int -> rawValue.toDouble()
                                is Long -> rawValue.toDouble()
                                is String -> rawValue.toDoubleOrNull()
                                else -> null
                            }
                            user.setCustomAttributeWithDouble(key, doubleValue ?: 0.0)
                        }
                        DataType.DATE -> Utils.setUserCustomAttribute(user, key, rawValue)
                        DataType.ARRAY_STRING -> {
                            // The list is stored as the text of a JSON array, so ["a","b"] becomes
                            // the string ["a","b"]. A value that cannot be turned into a list
                            // becomes "[]".
                            val array = Utils.toStringList(rawValue) ?: emptyList()
                            user.setCustomAttributeWithString(
                                key,
                                JSONArrayInstrumentation.toString(JSONArray(array))
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    // Builds an Insider product from an item; needs a non-blank id or name.
    fun createProduct(itemObj: JSONObject): InsiderProduct? {
        // Both fields are read as nullable so that an absent key can be told apart from a present
        // one.
        val productId = itemObj.optString("id", null)
        val name = itemObj.optString("name", null)
        if ((productId == null || productId.isBlank()) && (name == null || name.isBlank())) {
            return null
        }
        // If productId is null, the check above proves name is non-blank, so the non-null
        // assertion holds. The name likewise falls back to the id.
        val id = productId ?: name!!
        val insiderName = name ?: id
        val taxonomyArray = itemObj.optJSONArray("taxonomy")
        val taxonomy = if (taxonomyArray != null) {
            val list = ArrayList<String>(taxonomyArray.length())
            for (i in 0 until taxonomyArray.length()) {
                val entry = taxonomyArray.optString(i) ?: continue
                list.add(entry)
            }
            list.toTypedArray()
        } else {
            arrayOf()
        }
        // Items without an image URL get a fixed default image address.
        val productImage = itemObj.optString(
            "product_image_url",
            "https://dummyimage.com/2x2.png"
        )
        // The sale price wins over the unit price. For example,
        // {"unit_sale_price":"9.5","unit_price":12} gives 9.5, because optNumber parses the
        // string. With neither key, the price is 0.0.
        val unitPrice = optNumber("unit_sale_price", itemObj)
            ?: optNumber("unit_price", itemObj)
        // This is read when the product is built. Changing the currency later does not reprice
        // products already created.
        val productCurrency = currencyCode
        // Without a manager, every item is rejected here after parsing. Modes 0, 4 and 5 therefore
        // send nothing.
        if (sink == null) return null
        val product = Insider.Instance.createNewProduct(
            id,
            insiderName,
            taxonomy,
            productImage,
            unitPrice?.toDouble() ?: 0.0,
            productCurrency
        )
        // The quantity is truncated, so "2.7" sets 2. If quantity is absent, setQuantity is never
        // called.
        optNumber("quantity", itemObj)?.let { product.setQuantity(it.toInt()) }
        // The URL is kept only when the key is present and not null. It is stored as a custom
        // attribute named "url".
        val productUrl = if (itemObj.has("url") && !itemObj.isNull("url")) {
            itemObj.optString("url", null)
        } else {
            null
        }
        if (productUrl != null) {
            product.setCustomAttributeWithString("url", productUrl)
        }
        val customObj = itemObj.optJSONObject("custom")
        if (customObj != null) {
            // Product attributes use the extended search hints. Null values are skipped, not
            // cleared as they are for user attributes.
            val typeHints = TrackingParams.SEARCH_PARAMS_EXTENDED
            for (key in customObj.keys()) {
                if (customObj.isNull(key)) continue
                val value = customObj.opt(key)
                when (typeHints[key]) {
                    null -> when (value) {
                        is Boolean -> product.setCustomAttributeWithBoolean(key, value)
                        is Int -> product.setCustomAttributeWithInt(key, value)
                        is Long -> product.setCustomAttributeWithInt(key, value.toInt())
                        is Double, is Float -> product.setCustomAttributeWithDouble(
                            key,
                            (value as Number).toDouble()
                        )
                        is String -> {
                            // An unhinted string is tried first as a date, then as a string list.
                            // Only a list of more than one element becomes an array attribute;
                            // anything else stays a plain string.
                            val date = Utils.toDate(value)
                            if (date != null) {
                                Utils.setProductCustomAttribute(product, key, date)
                            } else {
                                val values = Utils.toStringList(value)
                                if (values != null && values.size > 1) {
                                    Utils.setProductStringArrayAttribute(product, key, values)
                                } else {
                                    product.setCustomAttributeWithString(key, value)
                                }
                            }
                        }
                        is JSONArray -> {
                            val values = Utils.toStringList(value) ?: emptyList()
                            Utils.setProductStringArrayAttribute(product, key, values)
                        }
                        else -> product.setCustomAttributeWithString(key, value.toString())
                    }
                    DataType.STRING -> product.setCustomAttributeWithString(key, value.toString())
                    DataType.BOOLEAN -> {
                        val boolValue = value as? Boolean
                            ?: value.toString().toBooleanStrictOrNull()
                                ?: false
                        product.setCustomAttributeWithBoolean(key, boolValue)
                    }
                    DataType.INT -> {
                        val intValue = when (value) {
                            is Int -> value
                            is Long -> value.toInt()
                            is Double -> value.toInt()
                            is Float -> value.toInt()
                            is String -> value.toIntOrNull()
                            else -> null
                        }
                        product.setCustomAttributeWithInt(key, intValue ?: 0)
                    }
                    DataType.DOUBLE -> {
                        val doubleValue = when (value) {
                            is Double -> value
                            is Float -> value.toDouble()
                            is Int -> value.toDouble()
                            is Long -> value.toDouble()
                            is String -> value.toDoubleOrNull()
                            else -> null
                        }
                        product.setCustomAttributeWithDouble(key, doubleValue ?: 0.0)
                    }
                    DataType.DATE -> Utils.setProductCustomAttribute(product, key, value)
                    DataType.ARRAY_STRING -> {
                        val values = Utils.toStringList(value) ?: emptyList()
                        Utils.setProductStringArrayAttribute(product, key, values)
                    }
                    else -> {
                    }
                }
            }
        }
        return product
    }

    /**
     * Tags one event named by "event_name" with its parameters converted by the search-param
     * hints. An empty or blank name sends nothing.
     */
    fun trackEvent(json: JSONObject) {
        val name = json.optString("event_name", "").trim()
        if (name.isEmpty()) return
        // Without explicit event parameters, the event object itself minus its name is used.
        val paramsObj = json.optJSONObject("event_parameters")
            ?: JSONObject(JSONObjectInstrumentation.toString(json)).apply {
                remove("event_name")
            }
        // Fields inside "custom" are lifted to the top level and overwrite same-named keys, so
        // {"price":1,"custom":{"price":2}} sends price 2. When "event_parameters" was given, this
        // edits that object inside the caller's JSON.
        val nestedCustom = paramsObj.optJSONObject("custom")
        if (nestedCustom != null) {
            for (key in nestedCustom.keys()) {
                paramsObj.put(key, nestedCustom.opt(key))
            }
            paramsObj.remove("custom")
        }
        if (sink == null) return
        val typeHints = TrackingParams.SEARCH_PARAMS
        val payload = Insider.Instance.tagEvent(name)
        for (key in paramsObj.keys()) {
            // Null parameters are skipped, so an event can be sent with fewer parameters than the
            // input had.
            if (paramsObj.isNull(key)) continue
            val dataType = typeHints[key]
            val value = paramsObj.opt(key)
            when (dataType) {
                null -> when (value) {
                    is Boolean -> payload.addParameterWithBoolean(key, value)
                    is Int -> payload.addParameterWithInt(key, value)
                    is Long -> payload.addParameterWithInt(key, value.toInt())
                    is Double, is Float -> payload.addParameterWithDouble(
                        key,
                        (value as Number).toDouble()
                    )
                    is String -> {
                        val date = Utils.toDate(value)
                        if (date != null) {
                            // A date-like string is handed on in its original string form, not as
                            // the parsed date.
                            Utils.addEventParameter(payload, key, value)
                        } else {
                            payload.addParameterWithString(key, value)
                        }
                    }
                    else -> payload.addParameterWithString(key, value.toString())
                }
                DataType.STRING -> payload.addParameterWithString(key, value.toString())
                DataType.BOOLEAN -> {
                    // Because value can be any type here, it is converted to text with safe calls.
                    // A non-boolean string falls back to false.
                    val boolValue = value as? Boolean
                        ?: value?.toString()?.toBooleanStrictOrNull()
                            ?: false
                    payload.addParameterWithBoolean(key, boolValue)
                }
                DataType.INT -> {
                    val intValue = when (value) {
                        is Int -> value
                        is Long -> value.toInt()
                        is Double -> value.toInt()
                        is Float -> value.toInt()
                        is String -> value.toIntOrNull()
                        else -> null
                    }
                    // An unparseable or unsupported value is sent as 0, not left out.
                    payload.addParameterWithInt(key, intValue ?: 0)
                }
                DataType.DOUBLE -> {
                    val doubleValue = when (value) {
                        is Double -> value
                        is Float -> value.toDouble()
                        is Int -> value.toDouble()
                        is Long -> value.toDouble()
                        is String -> value.toDoubleOrNull()
                        else -> null
                    }
                    payload.addParameterWithDouble(key, doubleValue ?: 0.0)
                }
                DataType.DATE -> Utils.addEventParameter(payload, key, value)
                DataType.ARRAY_STRING -> {
                    val values = Utils.toStringList(value) ?: emptyList()
                    // The string list is sent as the text of a JSON array, matching how user
                    // attributes store this type.
                    payload.addParameterWithString(
                        key,
                        JSONArrayInstrumentation.toString(JSONArray(values))
                    )
                }
                else -> {
                }
            }
        }
        // This must come last, after every parameter has been attached to the tagged event.
        payload.build()
    }

    companion object {
        /** The currency code mode 1 last received; products are priced in it. */
        @Volatile
        var currencyCode: String? = null

        // Reads a number, or a numeric string, stored under key; null when absent.
        @JvmStatic
        fun optNumber(key: String, json: JSONObject): Number? {
            // A present but non-numeric string, such as "abc", also yields null. A numeric string
            // always comes back as a Double, while numeric JSON values keep their own Number type.
            if (!json.has(key) || json.isNull(key)) return null
            return when (val value = json.opt(key)) {
                is Number -> value
                is String -> value.toDoubleOrNull()
                else -> null
            }
        }
    }
}
