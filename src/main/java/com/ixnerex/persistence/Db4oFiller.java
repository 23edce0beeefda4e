/*
 * Refreshes the local reference data from the remote services: configurations, the system
 * configuration, currencies, countries and document types. It also builds one CountryConfiguration
 * per configurable country by combining that country, its configuration, its main city and its
 * currencies. A SyncMetadata record decides whether these calls may use the cache, and it is saved
 * at the end. Configurations, currencies and countries are stored before the per-country loop
 * reads them back. A missing configuration or main city throws UnexpectedException, so the later
 * replacements and the metadata save are not reached.
 */
package com.ixnerex.persistence;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.collections.Maps;
import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.commons.http.cache.CachingStrategy;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.persistence.SyncMetadata;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.service.CoreMobileApiService;
import com.ixnerex.domain.configuration.Configuration;
import com.ixnerex.domain.configuration.CountryConfiguration;
import com.ixnerex.domain.configuration.DocumentType;
import com.ixnerex.domain.configuration.SystemConfiguration;
import com.ixnerex.domain.places.City;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.service.ApiService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class Db4oFiller {

    private static final Logger LOGGER = LoggerUtils.getLogger(Db4oFiller.class);

    public static void fill() {
        LOGGER.info("Filling database");

        ApiService apiService = new ApiService();
        
        Repository<SyncMetadata> metadataRepository = AndroidApplication.getRepository(SyncMetadata.class);
        // When no metadata is stored yet, a new one is created; it is written only by the update
        // call at the end of fill.
        SyncMetadata metadata = metadataRepository.getUniqueInstance();
        if (metadata == null) {
            metadata = SyncMetadata.createSyncMetadata();
        }

        // The flag is read before markAsDataUpdated is called, so a metadata whose isDataUpdated
        // is false makes every call of this run use NO_CACHE, and one that is true uses
        // CACHE_FIRST.
        CachingStrategy cachingStrategy = metadata.isDataUpdated() ? CachingStrategy.CACHE_FIRST : CachingStrategy.NO_CACHE;
        metadata.markAsDataUpdated();

        Repository<Configuration> configurationRepository = AndroidApplication.get().getRepositoryInstance(Configuration.class);
        List<Configuration> configurations = apiService.getConfigurations(cachingStrategy);
        // The fetched list is also kept locally, because the main city ids are taken from it
        // below.
        configurationRepository.replaceAll(configurations);

        Repository<SystemConfiguration> systemConfigurationRepository = AndroidApplication.get().getRepositoryInstance(SystemConfiguration.class);
        SystemConfiguration systemConfiguration = apiService.getSystemConfiguration(cachingStrategy);
        // removeAll followed by add keeps exactly one stored system configuration.
        systemConfigurationRepository.removeAll();
        systemConfigurationRepository.add(systemConfiguration);

        CoreMobileApiService coreMobileApiService = new CoreMobileApiService();
        Repository<Currency> currencyRepository = AndroidApplication.get().getRepositoryInstance(Currency.class);
        List<Currency> currencies = coreMobileApiService.getCurrencies(cachingStrategy);
        currencyRepository.replaceAll(currencies);

        // currencies are synced every 12 hours
        metadata.setCurrencySync(43200000L, 0L);

        // Currencies are read back from the repository rather than taken from the fetched list,
        // then indexed by id so the per-country loop can look them up by currency code.
        currencies = currencyRepository.getAll();

        Map<String, Currency> currenciesMap = Maps.newHashMap();
        for (Currency currency : currencies) {
            currenciesMap.put(currency.getId(), currency);
        }

        // There is one main city id per configuration, and all of them are fetched in a single
        // call.
        List<String> mainCitiesIds = Lists.newArrayList();
        for (Configuration configuration : configurations) {
            mainCitiesIds.add(configuration.getMainCity());
        }
        List<City> mainCities = apiService.getCities(cachingStrategy, mainCitiesIds);

        Repository<Country> countryRepository = AndroidApplication.get().getRepositoryInstance(Country.class);
        List<Country> countries = coreMobileApiService.getCountries(cachingStrategy);
        countryRepository.replaceAll(countries);

        // clean city table, cities are stored only as the configuration needs them
        AndroidApplication.get().getRepositoryInstance(City.class).removeAll();

        // Decolar builds configure only BRASIL; every other build uses all configurable country
        // types.
        Boolean isDecolar = AndroidApplication.get().getDespegarApplicationContext().isDecolar();
        List<CountryType> configurableCountryTypes;
        if (isDecolar) {
            configurableCountryTypes = Lists.newArrayList(CountryType.BRASIL);
        } else {
            configurableCountryTypes = CountryType.getAllConfigurableCountryTypes();
        }

        List<CountryConfiguration> countryConfigurations = Lists.newArrayList();

        for (CountryType countryType : configurableCountryTypes) {
            CountryConfiguration countryConfiguration = new CountryConfiguration();
            countryConfiguration.setCountryType(countryType);

            // Only the configuration and the main city are required below; the country is stored
            // as get returns it.
            Country country = countryRepository.get(countryType.getCountryCode());
            countryConfiguration.setCountry(country);

            Configuration countryTypeConfiguration = configurationRepository.get(countryType.getCountryCode());
            if (countryTypeConfiguration == null) {
                // Throwing here leaves the configurations, system configuration, currencies and
                // countries already replaced, while the country configurations, the document types
                // and the metadata are not updated.
                throw new UnexpectedException("The configuration is null");
            }

            countryConfiguration.setConfiguration(countryTypeConfiguration);

            City countryTypeMainCity = null;
            // The first fetched city whose country id equals the country code is taken as that
            // country's main city.
            for (City city : mainCities) {
                if (city.getCountryId().equals(countryType.getCountryCode())) {
                    countryTypeMainCity = city;
                    break;
                }
            }

            if (countryTypeMainCity == null) {
                throw new UnexpectedException("The main city is null");
            }

            countryConfiguration.setMainCity(countryTypeMainCity);

            List<String> countryCurrenciesCodes = Lists.newArrayList(countryTypeConfiguration.getCurrencies().getCurrencyCodes());
            List<Currency> countryCurrencies = Lists.newArrayList();
            for (String currencyCode : countryCurrenciesCodes) {
                // A code missing from currenciesMap yields null, and that null is added to the
                // country's list.
                Currency currency = currenciesMap.get(currencyCode);
                countryCurrencies.add(currency);
            }

            countryConfiguration.setCurrencies(countryCurrencies);

            countryConfigurations.add(countryConfiguration);
        }

        // All country configurations are replaced together, only after every country has been
        // built without error.
        AndroidApplication.get().getRepositoryInstance(CountryConfiguration.class).replaceAll(countryConfigurations);

        Repository<DocumentType> documentTypeRepository = AndroidApplication.get().getRepositoryInstance(DocumentType.class);
        List<DocumentType> documentTypes = AndroidApplication.getMobileApiService().getDocumentTypes(cachingStrategy);
        documentTypeRepository.replaceAll(documentTypes);

        // The metadata is saved last, carrying both the data-updated mark and the currency sync
        // setting.
        metadataRepository.update(metadata);
        LOGGER.info("Database filled");
    }
}
