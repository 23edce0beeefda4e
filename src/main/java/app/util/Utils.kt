package app.util

import com.useinsider.insider.InsiderEvent
import com.useinsider.insider.InsiderProduct
import com.useinsider.insider.InsiderUser
import org.json.JSONArray
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Value conversions for the marketing SDK's typed attributes (web-bridge payloads): dates given
 * as ISO text ("2026-12-15", "2026-12-15T10:30:00") and string lists.
 */
object Utils {

    private val DATE_PATTERNS = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")

    /** The date a value stands for (a Date, or text in one of the ISO forms), else null. */
    fun toDate(value: Any?): Date? {
        if (value is Date) return value
        val text = (value as? String)?.trim() ?: return null
        for (pattern in DATE_PATTERNS) {
            // Non-lenient and the whole text must be used, so "12" or "2026-13-40" are no dates.
            val format = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }
            val position = java.text.ParsePosition(0)
            val date = try { format.parse(text, position) } catch (e: ParseException) { null }
            if (date != null && position.index == text.length) return date
        }
        return null
    }

    /**
     * The strings of a JSON array or list, or of a comma-separated text (trimmed, blanks dropped);
     * null for any other value.
     */
    fun toStringList(value: Any?): List<String>? = when (value) {
        is JSONArray -> (0 until value.length()).mapNotNull { i -> value.opt(i)?.takeIf { it != org.json.JSONObject.NULL }?.toString() }
        is List<*> -> value.mapNotNull { it?.toString() }
        is String -> value.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        else -> null
    }

    /** Sets a date attribute on the user; a value that is no date sets nothing. */
    fun setUserCustomAttribute(user: InsiderUser, key: String, value: Any?) {
        toDate(value)?.let { user.setCustomAttributeWithDate(key, it) }
    }

    /** Sets a date attribute on the product; a value that is no date sets nothing. */
    fun setProductCustomAttribute(product: InsiderProduct, key: String, value: Any?) {
        toDate(value)?.let { product.setCustomAttributeWithDate(key, it) }
    }

    fun setProductStringArrayAttribute(product: InsiderProduct, key: String, values: List<String>) {
        product.setCustomAttributeWithArray(key, values.toTypedArray())
    }

    /** Adds a date parameter to the event; a value that is no date adds nothing. */
    fun addEventParameter(event: InsiderEvent, key: String, value: Any?) {
        toDate(value)?.let { event.addParameterWithDate(key, it) }
    }
}
