/*
 * Builds the list of currency values shown in the converter. While holding a lock on
 * CurrencyValue.class, it loads currencies from the API, records when they were last fetched, and
 * loads the stored CurrencyValue rows. It rebinds each row to the freshly loaded Currency with the
 * same id and sorts the rows by their saved order. On the first run, marked by a preference flag,
 * an empty stored list is seeded with USD, the country's own currency and EUR, and persisted. Call
 * setCountryCode before that first run.
 */
package com.ixnerex.travelkit.usecase.currencyconverter;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.SharedPreferencesHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.ixnerex.travelkit.repository.TravelKitRepositoryManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CurrencyValuesUseCase extends DefaultAbstractUseCase {

	private static final long	serialVersionUID		= 2707769296589872175L;

	private List<CurrencyValue>	currencyValues;
	private List<Currency>		currencies;
	private Boolean				forceRefresh			= false;
	/**
	 * Time of the last network fetch. It is set to now after a fetch, or restored from preferences
	 * when the cached list is used.
	 */
	private Date				lastUpdateDate;

	private static final String	LAST_CURRENCIES_UPDATE	= "LAST_CURRENCIES_UPDATE";
	private static final String	CURRENCY_VALUES_LOADED	= "CURRENCY_VALUES_LOADED";
	private String				countryCode;

	public CurrencyValuesUseCase() {
		this.currencyValues = Lists.newArrayList();
	}

	@Override
	protected void doExecute() {

		SharedPreferencesHelper sharedPreferencesHelper = CoreAndroidApplication.get().getSharedPreferencesHelper(TravelKitAppModule.get());

		// RemoveCurrencyValueUseCase takes the same lock, so a removal cannot interleave with this
		// read, rebind and seed sequence.
		synchronized (CurrencyValue.class) {
			if (forceRefresh) {
				currencies = TravelKitAppModule.getTravelKitMobileApiService().getCurrencies(CachingStrategy.NO_CACHE);
				lastUpdateDate = DateUtils.now();
				sharedPreferencesHelper.savePreference(LAST_CURRENCIES_UPDATE, lastUpdateDate.getTime());
			} else {
				// A null result is treated as having no cached data and leads to the network fetch
				// in the else branch.
				currencies = TravelKitAppModule.getTravelKitMobileApiService().getCurrencies(CachingStrategy.CACHE_ONLY);
				if (currencies != null) {
					// When no time was ever saved, the default is the current time. A cached list
					// without a recorded fetch therefore looks freshly updated to
					// isAlreadyUpdated.
					lastUpdateDate = DateUtils.getDate((sharedPreferencesHelper.loadPreferenceAsLong(LAST_CURRENCIES_UPDATE, DateUtils.now().getTime())));
				} else {
					currencies = TravelKitAppModule.getTravelKitMobileApiService().getCurrencies(CachingStrategy.NO_CACHE);
					lastUpdateDate = DateUtils.now();
					sharedPreferencesHelper.savePreference(LAST_CURRENCIES_UPDATE, lastUpdateDate.getTime());
				}
			}

			// indexamos las monedas por id y las ordenamos por descripcion
			Map<String, Currency> currenciesMap = Maps.newHashMap();
			for (Currency currency : currencies) {
				currenciesMap.put(currency.getId(), currency);
			}

			Collections.sort(currencies, new Comparator<Currency>() {

				@Override
				public int compare(Currency a, Currency b) {
					// Descriptions are compared only when both are present; otherwise the ids
					// decide. For example, "Euro" against a null description compares "EUR" with
					// the other currency's id.
					return a.getDescription() != null && b.getDescription() != null ? a.getDescription().compareTo(b.getDescription()) : a.getId().compareTo(b.getId());
				}
			});

			// obtenemos los valores existentes
			Repository<CurrencyValue> currencyValueRepository = TravelKitRepositoryManager.get().getRepositoryInstance(CurrencyValue.class);
			currencyValues = currencyValueRepository.getAll();

			// seteamos las monedas con la info actualizada del API
			for (CurrencyValue currencyValue : currencyValues) {
				// If a stored id is missing from the fresh list, the map returns null and that
				// value's currency becomes null.
				currencyValue.setCurrency(currenciesMap.get(currencyValue.getCurrency().getId()));
			}

			// los ordenamos por como estaban guardados
			Collections.sort(currencyValues, new Comparator<CurrencyValue>() {

				@Override
				public int compare(CurrencyValue a, CurrencyValue b) {
					return a.getOrder().compareTo(b.getOrder());
				}
			});

			// The flag is saved after the first run even when nothing was seeded. Seeding is
			// therefore tried at most once per preference store, and a list the user later empties
			// is not refilled.
			Boolean alreadyLoaded = sharedPreferencesHelper.loadPreferenceAsBoolean(CURRENCY_VALUES_LOADED, false);

			if (!alreadyLoaded) {

				if (currencyValues.isEmpty()) {
					// si no exist ninguno inicializamos con el dolar el primero y la del pais el segundo y si está, el
					// euro.

					Long order = 0L;
					// order counts the entries added so far. With USD and a domestic currency both
					// found, USD gets 0, the domestic currency 1 and EUR 2; without USD, the
					// domestic currency gets 0 and EUR 1.
					Currency dollarCurrency = currenciesMap.get("USD");
					if (dollarCurrency != null) {
						CurrencyValue dollarCurrencyValue = new CurrencyValue(dollarCurrency, order);
						currencyValues.add(dollarCurrencyValue);
						order++;
					}

					for (Currency currency : currencies) {
						// The first currency whose country id equals countryCode is taken.
						// contentEquals throws when countryCode is null.
						if (currency.getCountryId().contentEquals(countryCode)) {
							Currency domesticCurrency = currency;
							CurrencyValue domesticCurrencyValue = new CurrencyValue(domesticCurrency, order);
							// The check uses CurrencyValue.equals. When it matches, order is not
							// advanced and the loop still stops.
							if (!currencyValues.contains(domesticCurrencyValue)) {
								currencyValues.add(domesticCurrencyValue);
								order++;
							}
							break;
						}
					}

					Currency euroCurrency = currenciesMap.get("EUR");
					if (euroCurrency != null) {
						CurrencyValue euroCurrencyValue = new CurrencyValue(euroCurrency, order);

						if (!currencyValues.contains(euroCurrencyValue)) {
							currencyValues.add(euroCurrencyValue);
						}
					}

					// The repository is written only when seeding happened here.
					currencyValueRepository.addAll(currencyValues);
				}
				sharedPreferencesHelper.savePreference(CURRENCY_VALUES_LOADED, true);
			}
		}

	}

	public Boolean getForceRefresh() {
		return forceRefresh;
	}

	public boolean isAlreadyUpdated() {
		// True when the last fetch was less than 60,000 ms ago. For example, a fetch 30 s ago
		// gives true and one 90 s ago gives false.
		return lastUpdateDate != null && (DateUtils.now().getTime() - lastUpdateDate.getTime()) < 60 * 1000L;
	}

	public boolean containCurrencyValue(CurrencyValue currencyValue) {
		for (CurrencyValue each : currencyValues) {
			if (each.equals(currencyValue)) {
				return true;
			}
		}
		return false;
	}

	public List<CurrencyValue> getCurrencyValues() {
		return currencyValues;
	}

	/**
	 * Changes only the in-memory list; nothing is written to the repository here.
	 */
	public void addCurrencyValue(CurrencyValue currencyValue) {
		currencyValues.add(currencyValue);
	}

	/**
	 * Removes from the in-memory list only. The stored row is deleted by
	 * RemoveCurrencyValueUseCase.
	 */
	public void removeCurrencyValue(CurrencyValue currencyValue) {
		currencyValues.remove(currencyValue);

	}

	public List<Currency> getCurrencies() {
		return currencies;
	}

	public void setForceRefresh(Boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
