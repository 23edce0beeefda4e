/*
 * Prepares the currency converter screen data: the currency catalogue and the user's selected
 * currency values. It seeds the catalogue from the API when the repository is empty. It adds
 * default values when the country changes and creates sync metadata on first run. It can refresh
 * the catalogue, then sorts both lists. All of this runs under the CurrencyValue class lock shared
 * with the add and remove use cases. Set the country code before execution; refreshing also needs
 * setLoadFromCache(false).
 */
package com.ixnerex.core.usecase.currencyconverter;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.collections.Maps;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.ixnerex.core.domain.persistence.SyncMetadata;
import com.ixnerex.core.service.CoreMobileApiService;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CurrencyValuesUseCase extends DefaultAbstractUseCase {

	/**
	 * Preference key holding the country code seen on the last execution, used to detect a first
	 * run or a country change.
	 */
	public static final String SAVED_COUNTRY_CODE = "SAVED_COUNTRY_CODE";
	
	private static final long serialVersionUID = 2707769296589872175L;

	/**
	 * Replaced on each execution by the repository contents, so earlier in-memory additions or
	 * removals are dropped.
	 */
	private List<CurrencyValue> currencyValues;
	/**
	 * Only takes effect when loadFromCache is false.
	 */
	private Boolean forceRefresh = false;
	private Boolean loadFromCache = true;
	private List<Currency> currencies;
	private Date lastUpdateDate;
	private String countryCode;

	public CurrencyValuesUseCase() {
		this.currencyValues = Lists.newArrayList();
	}

	@Override
	protected void doExecute() {
		synchronized (CurrencyValue.class) {
			Repository<Currency> currencyRepository = CoreAndroidApplication
					.get().getRepositoryInstance(Currency.class);
			List<Currency> cachedCurrencies = currencyRepository.getAll();

			// An empty repository means a first run: the whole catalogue is fetched, bypassing the
			// HTTP cache, and stored before any defaults are chosen.
			if (cachedCurrencies == null || cachedCurrencies.isEmpty()) {
				CoreMobileApiService coreMobileApiService = CoreAndroidApplication
						.getCoreMobileApiService();
				cachedCurrencies = coreMobileApiService
						.getCurrencies(CachingStrategy.NO_CACHE);
				currencyRepository.addAll(cachedCurrencies);
			}
			// Runs after the catalogue is present, because load looks up USD, EUR and the domestic
			// currency in the repository.
			checkIfNeedToLoadDefaultCurrencies();

			Repository<SyncMetadata> syncMetadataRepository = CoreAndroidApplication
					.get().getRepositoryInstance(SyncMetadata.class);
			SyncMetadata syncMetadata = syncMetadataRepository
					.getUniqueInstance();
			// First run: creates and stores the metadata marked as updated, with the currency sync
			// interval set to 12 hours in milliseconds.
			if (syncMetadata == null) {
				syncMetadata = SyncMetadata.createSyncMetadata();
				syncMetadata.markAsDataUpdated();
				// 12 hours
				syncMetadata.setCurrencySync(
						43200000L, 0L);
				syncMetadataRepository.update(syncMetadata);
			}

			// Refreshes only when the cache is not forced, and either a refresh is forced or the
			// metadata says currencies are stale.
			if (!loadFromCache
					&& (forceRefresh || !syncMetadata.isCurrencyUpdated())) {
				Map<String, Currency> newCurrenciesMap = Maps.newHashMap();
				final List<Currency> newCurrencies = CoreAndroidApplication
						.getCoreMobileApiService().getCurrencies(
								CachingStrategy.NO_CACHE);
				for (Currency currency : newCurrencies) {
					newCurrenciesMap.put(currency.getId(), currency);
				}

				// Merges by id into the cached list only: if the cache holds USD and the API
				// returns USD and JPY, USD is updated and JPY is not added.
				for (Currency each : cachedCurrencies) {
					Currency newCurrency = newCurrenciesMap.get(each.getId());
					if (newCurrency != null) {
						each.updateFrom(newCurrency);
					}
				}
				currencyRepository.addAll(cachedCurrencies);

				// Records the sync time so the next isCurrencyUpdated check can pass until the
				// interval elapses.
				syncMetadata.updateCurrencyLastSync();
				syncMetadataRepository.update(syncMetadata);
			}

			lastUpdateDate = syncMetadata.getCurrencyLastUpdatedDate();

			Collections.sort(cachedCurrencies, new Comparator<Currency>() {

				@Override
				public int compare(Currency a1,
						Currency a2) {
					// Sorts by description, falling back to id order when either description is
					// null.
					if (a1.getDescription() == null
							|| a2.getDescription() == null) {
						return a1.getId().compareTo(a2.getId());
					}
					return a1.getDescription().compareTo(
							a2.getDescription());
				}
			});

			Repository<CurrencyValue> currencyValueRepository = CoreAndroidApplication
					.get().getRepositoryInstance(CurrencyValue.class);
			currencyValues = currencyValueRepository.getAll();
			Collections.sort(currencyValues, new Comparator<CurrencyValue>() {

				@Override
				public int compare(CurrencyValue a1,
						CurrencyValue a2) {
					// Lists values in the order the user added them, since order is assigned at
					// add time.
					return a1.getOrder().compareTo(a2.getOrder());
				}
			});
			this.currencies = cachedCurrencies;
		}
	}

	/**
	 * No saved code means a first run, which loads USD, the domestic currency and EUR. A different
	 * saved code loads only the new domestic currency. Either way the current code is then saved,
	 * so the same country loads nothing the next time.
	 */
	private void checkIfNeedToLoadDefaultCurrencies() {
		String countryCodeFromSharedPreferences = SharedPreferencesUtils.loadPreference(SAVED_COUNTRY_CODE);
		if(countryCodeFromSharedPreferences == null){
			load(true,this.countryCode);
			SharedPreferencesUtils.savePreference(SAVED_COUNTRY_CODE, this.countryCode);
		}
		else if(!this.countryCode.equals(countryCodeFromSharedPreferences)){
			load(false,this.countryCode);
			SharedPreferencesUtils.savePreference(SAVED_COUNTRY_CODE, this.countryCode);
		}
	}

	/**
	 * New values are numbered after the highest stored order. With orders 1, 2 and 5 stored and
	 * countrySelected true, USD gets 6, the domestic currency 7 and EUR 8. The order only advances
	 * when a value is actually added. Values already contained by equals are skipped, and only the
	 * new ones are written to the repository.
	 */
	private void load(Boolean countrySelected,String countryCode) {
		Repository<CurrencyValue> currencyValueRepository = CoreAndroidApplication.get().getRepositoryInstance(CurrencyValue.class);
		Repository<Currency> currencyRepository = CoreAndroidApplication.get().getRepositoryInstance(Currency.class);
		
		List<Currency> currencies = currencyRepository.getAll();
		List<CurrencyValue> currencyValues = currencyValueRepository.getAll();
		
		Long order = 0L;
		for(CurrencyValue currencyValue : currencyValues){
			if(currencyValue.getOrder() > order){
				order = currencyValue.getOrder();
			}
		}
		order = order + 1L;
		
		List<CurrencyValue> currencyValuesToAdd = Lists.newArrayList();
		
		if(countrySelected){
			Currency dollarCurrency = currencyRepository.get("USD");
			if(dollarCurrency != null){
				CurrencyValue dollarCurrencyValue = new CurrencyValue(dollarCurrency, order);
				if(!currencyValues.contains(dollarCurrencyValue)){
					currencyValues.add(dollarCurrencyValue);
					currencyValuesToAdd.add(dollarCurrencyValue);
					order = order + 1L;
				}
			}
		}
		
		// Takes the first catalogue currency whose country id matches and then stops, even if that
		// value was already present.
		for(Currency currency : currencies){
			if(currency.getCountryId().contentEquals(countryCode)){
				Currency domesticCurrency = currency;
				CurrencyValue domesticCurrencyValue = new CurrencyValue(domesticCurrency, order);
				if(!currencyValues.contains(domesticCurrencyValue)){
					currencyValues.add(domesticCurrencyValue);
					currencyValuesToAdd.add(domesticCurrencyValue);
					order = order + 1L;
				}
				break;
			}
		}
		
		if(countrySelected){
			Currency euroCurrency = currencyRepository.get("EUR");
			if(euroCurrency != null){
				CurrencyValue euroCurrencyValue = new CurrencyValue(euroCurrency, order);
				if(!currencyValues.contains(euroCurrencyValue)){
					currencyValues.add(euroCurrencyValue);
					currencyValuesToAdd.add(euroCurrencyValue);
					order = order + 1L;
				}
			}
		}
		
		currencyValueRepository.addAll(currencyValuesToAdd);
	}

	public Boolean getForceRefresh() {
		return forceRefresh;
	}

	public void setLoadFromCache(Boolean loadFromCache) {
		this.loadFromCache = loadFromCache;
	}

	public Boolean getLoadFromCache() {
		return this.loadFromCache;
	}

	/**
	 * Linear scan using equals over the list loaded by the last execution.
	 */
	public boolean containCurrencyValue(CurrencyValue currencyValue) {
		boolean contains = false;
		for (CurrencyValue each : currencyValues) {
			if (each.equals(currencyValue)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	public List<CurrencyValue> getCurrencyValues() {
		return this.currencyValues;
	}

	/**
	 * Changes only the in-memory list, not the repository; the next execution reloads from the
	 * repository.
	 */
	public void addCurrencyValue(CurrencyValue currencyValue) {
		this.currencyValues.add(currencyValue);
	}

	public void removeCurrencyValue(CurrencyValue currencyValue) {
		this.currencyValues.remove(currencyValue);
	}

	public List<Currency> getCurrencies() {
		return this.currencies;
	}

	public void setForceRefresh(Boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public Date getLastUpdateDate() {
		return this.lastUpdateDate;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
