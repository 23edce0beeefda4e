/*
 * Preselects a default country during onboarding. It resolves a country code, selects the matching
 * country in the repository, tracks the choice and marks the view model completed. When no country
 * can be chosen, it reports an exception instead.
 */
package countryselector

import app.support3.CountryResolver
import app.core2.BaseApplication
import analytics.AnalyticsHelper
import analytics.UpaTracker

class CountryPreselectJob(private val viewModel: CountrySelectorOnBoardingViewModel) {

    suspend fun preselect() {
        val repo = viewModel.countryRepository
        val allCountries = repo.getCountries()
        val app = BaseApplication.instance

        val countries = repo.getCountries()
        // With countries [AR, BR], a resolved "br" yields BR and an unknown code falls back to AR.
        // With no countries, the resolver receives "US" as its fallback.
        val resolvedCode = if (countries.isNotEmpty()) {
            val fallbackCode = countries.first().code
            val preselect = CountryResolver.resolveCountryCode(app, fallbackCode)
            countries.firstOrNull { it.code.equals(preselect, ignoreCase = true) }?.code ?: fallbackCode
        } else {
            CountryResolver.resolveCountryCode(app, "US")
        }

        // When no code matches, the first country is used, so `chosen` is null only when the list
        // is empty.
        val chosen = allCountries.firstOrNull { it.code.equals(resolvedCode, ignoreCase = true) }
            ?: allCountries.firstOrNull()

        if (chosen != null) {
            repo.selectCountry(chosen)
            val trackMap = linkedMapOf("selectedCountry" to chosen.code)
            BaseApplication.instance.settings
            UpaTracker.track("mobile_interactions", AnalyticsHelper.buildEvent("ab", "onboarding", trackMap), null, true)
            viewModel.completed.value = true
        } else {
            BaseApplication.instance.settings
                .exceptionTracker
                .trackException(Exception("CountrySelectorOnBoardingViewModel:: No Found country for default"), "CountrySelectorOnBoardingViewModel")
        }
    }
}
