/*
 * Reads every country configuration and the single stored current configuration from the
 * application repositories. After execution, getters expose the list, the current configuration
 * and its selected country. Before execution they return null.
 */
package com.ixnerex.usecase;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.configuration.CountryConfiguration;
import com.ixnerex.domain.configuration.CurrentConfiguration;

import java.util.List;

public class CountryConfigurationLoaderUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 4307986809457777253L;

    private List<CountryConfiguration> countryConfigurations;
    private CountryConfiguration selectedCountryConfiguration;
    private CurrentConfiguration currentConfiguration;

    @Override
    protected void doExecute() {
        countryConfigurations = AppLibApplication.get().getRepositoryInstance(CountryConfiguration.class).getAll();
        Repository<CurrentConfiguration> currentConfigurationRepository = AppLibApplication.get().getRepositoryInstance(CurrentConfiguration.class);
        // The current configuration is stored as one unique instance. The selected country is
        // taken from it, so getSelectedCountryConfiguration always matches the country held by
        // getCurrentConfiguration.
        currentConfiguration = currentConfigurationRepository.getUniqueInstance();
        selectedCountryConfiguration = currentConfiguration.getCountryConfiguration();
    }

    public List<CountryConfiguration> getCountryConfigurations() {
        return countryConfigurations;
    }

    public CountryConfiguration getSelectedCountryConfiguration() {
        return selectedCountryConfiguration;
    }

    public CurrentConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }

}
