/*
 * Loads the list of configurable countries as a use case. getCountryTypes returns null until
 * doExecute has run.
 */
package com.ixnerex.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.configuration.CountryType;

import java.util.List;

public class ConfigurableCountriesLoaderUseCase extends DefaultAbstractUseCase {
	
	private static final long		serialVersionUID	= 4307986809457777253L;
	
	private List<CountryType>		countryTypes;

	@Override
	protected void doExecute() {
		this.countryTypes = CountryType.getAllConfigurableCountryTypes();
	}	
	
	public List<CountryType> getCountryTypes() {
		return countryTypes;
	}
	
}
