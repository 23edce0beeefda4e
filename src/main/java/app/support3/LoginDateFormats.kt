package app.support3

import java.text.SimpleDateFormat

/**
 * The date format of the login attribution event's "date" parameter (auth.LoginCallback).
 */
object LoginDateFormats {
    val loginDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm")
}
