package app.agency

/** The kinds of site the app can run as, matched by brand name. */
enum class SiteTypeDetail(val value: String, val id: Int) {
    CONSUMER("despegar", 1),
    AGENCY("hoteldo", 7),
}
