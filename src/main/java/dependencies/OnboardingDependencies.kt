package dependencies

import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import countryselector.CountryRepository
import provider.ServiceProvider

/** The onboarding's countries (the country selector's list, AND_COUNTRY_SELECTOR_LIST) and the site country choice. */
class OnboardingDependencies(private val provider: ServiceProvider) : CountryRepository {

    override fun getCountries(): List<Country> =
        TypedRemoteConfig.getObjectList(Country::class.java, "AND_COUNTRY_SELECTOR_LIST", true)

    override fun selectCountry(country: Country) = provider.getSettings().selectCountry(country.code)
}
