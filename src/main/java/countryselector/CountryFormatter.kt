package countryselector

/**
 * Formatting helper the onboarding country selector exposes to its views.
 */
object CountryFormatter
