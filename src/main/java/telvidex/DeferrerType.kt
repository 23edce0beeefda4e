package telvidex

/**
 * Where a deferred deep link came from.
 */
enum class DeferrerType {
    FACEBOOK,
    INSTALL_REFERRER,
    ADJUST,
}
