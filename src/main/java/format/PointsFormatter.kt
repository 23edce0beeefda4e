package format

import app.core2.BaseApplication
import java.text.NumberFormat
import java.util.Locale

/**
 * Loyalty points as shown to the member: digits grouped the way the site's language and country
 * write numbers (e.g. "12500" -> "12.500" for es-AR); a value that is no whole number stays as it is.
 */
object PointsFormatter {
    fun format(points: String): String {
        val value = points.trim().toLongOrNull() ?: return points
        val site = BaseApplication.instance.settings.siteConfig
        return NumberFormat.getIntegerInstance(Locale(site.languageCode, site.countryCode.orEmpty())).format(value)
    }
}
