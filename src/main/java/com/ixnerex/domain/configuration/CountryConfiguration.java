/*
 * Binds a country and its country type to a Configuration, a main city and the allowed currencies.
 * A static find scans the repository for the entry whose country type code matches. The instance
 * methods return a currency with its configured symbol, tell whether a country code is domestic,
 * and compute the earliest allowed date for a product from its anticipation settings. The id is
 * the country's id, so country must be set before getId is used.
 */
package com.ixnerex.domain.configuration;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.places.City;
import com.ixnerex.domain.places.CountryType;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Encapsula la configuracion de un {@link Country} o {@link CountryType}.
 * 
 */
public class CountryConfiguration extends Entity {

	private static final long serialVersionUID = -1429195149620223556L;

	private Configuration configuration;

	private Country country;

	private CountryType countryType;

	private City mainCity;

	private List<Currency> currencies;

	/**
	 * Scans every stored configuration in a linear pass and stops at the first match; when none
	 * match it throws UnexpectedException instead of returning null.
	 */
	public static CountryConfiguration find(String countryCode) {
		Repository<CountryConfiguration> countryConfigurationRepository = AppLibApplication.get().getRepositoryInstance(CountryConfiguration.class);
		CountryConfiguration countryConfiguration = null;
		Iterator<CountryConfiguration> iterator = countryConfigurationRepository.getAll().iterator();
		while (iterator.hasNext() && countryConfiguration == null) {
			CountryConfiguration each = iterator.next();
			if (each.getCountryType().getCountryCode().equals(countryCode)) {
				countryConfiguration = each;
			}
		}
		if (countryConfiguration == null) {
			throw new UnexpectedException("The countryConfiguration is null");
		}
		return countryConfiguration;
	}

	@Override
	public String getId() {
		return this.country.getId();
	}

	public Country getCountry() {
		return this.country;
	}

	public CountryType getCountryType() {
		return this.countryType;
	}

	public City getMainCity() {
		return this.mainCity;
	}

	public Configuration getConfiguration() {
		return this.configuration;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public void setCountryType(CountryType countryType) {
		this.countryType = countryType;
	}

	public void setMainCity(City city) {
		this.mainCity = city;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public void setCurrencies(List<Currency> currencies) {
		this.currencies = currencies;
	}

	public List<Currency> getCurrencies() {
		return this.currencies;
	}

	/**
	 * Finds the first currency whose id equals code, then replaces its symbol with the configured
	 * mask for that id when one exists; returns null when no currency matches.
	 */
	public Currency getCurrency(String code) {
		Currency currency = null;
		Iterator<Currency> it = this.currencies.iterator();
		boolean exit = false;
		while (it.hasNext() && !exit) {
			Currency cur = it.next();
			if (cur.getId().equals(code)) {
				exit = true;
				currency = cur;
			}
		}
		if (currency != null) {
			String symbol = this.getConfiguration().getCurrencyMasks().get(currency.getId());
			if (symbol != null) {
				// This changes the stored Currency object itself, so the masked symbol stays on
				// the instance held in the list.
				currency.setSymbol(symbol);
			}
			return currency;
		} else {
			return null;
		}
		
	}

	public boolean isDomestic(String countryCode) {
		// A null code counts as domestic; otherwise the code must equal the country type's code.
		return countryCode == null ? true : countryCode.equals(this.countryType.getCountryCode());
	}

	/**
	 * The result is today plus the configured days, plus one more day once the current hour
	 * reaches lastAvailableHour. For example, with days 2 and a cutoff of 18, a call at 19:00
	 * gives today plus 3 and a call at 17:00 gives today plus 2. A cutoff of 0 never adds the
	 * extra day.
	 */
	public Date getMinAnticipationForProduct(ProductType productType) {
		AnticipationSettings anticipation = this.configuration.getEmissionAnticipationDays().getProduct(productType);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtils.now());

		Date minAnticipation = DateUtils.addDays(DateUtils.today(), anticipation.getDays());

		// Past the last available hour of the day, the minimum date moves one day further
		if (anticipation.getLastAvailableHour() != 0 && calendar.get(Calendar.HOUR_OF_DAY) >= anticipation.getLastAvailableHour()) {
			minAnticipation = DateUtils.addDays(minAnticipation, 1);
		}
		return minAnticipation;
	}
}
