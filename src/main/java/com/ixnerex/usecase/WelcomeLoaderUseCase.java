/*
 * Loads every stored country configuration from the application repository when executed.
 * getCountryConfigurations returns null until then.
 */
package com.ixnerex.usecase;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.configuration.CountryConfiguration;

import java.util.List;

public class WelcomeLoaderUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 4307986809457777253L;

    private List<CountryConfiguration> countryConfigurations;
    
    @Override
    protected void doExecute() {
        countryConfigurations = AppLibApplication.get().getRepositoryInstance(CountryConfiguration.class).getAll();
    }

    public List<CountryConfiguration> getCountryConfigurations() {
        return countryConfigurations;
    }

}
