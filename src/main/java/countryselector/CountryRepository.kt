package countryselector

import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

/**
 * The countries offered in the onboarding and the one the user ends up with.
 */
interface CountryRepository {
    fun getCountries(): List<Country>

    fun selectCountry(country: Country)
}
