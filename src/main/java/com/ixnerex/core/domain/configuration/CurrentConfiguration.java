/*
 * Wraps a SiteConfiguration and forwards most queries to it. blockingLoadCurrentConfiguration
 * builds an instance by fetching the site configuration through MobileToolsApiService, using a
 * cache-first or remote-first strategy. The forwarding accessors dereference siteConfiguration
 * directly, so it must be set before they are called.
 */
package com.ixnerex.core.domain.configuration;

import android.support.annotation.WorkerThread;

import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.service.MobileToolsApiService;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CurrentConfiguration implements Serializable {

	private static final long serialVersionUID = -5364765317704952060L;

	private SiteConfiguration siteConfiguration;
	
	@WorkerThread
	public static synchronized CurrentConfiguration blockingLoadCurrentConfiguration(boolean fromCache) {
		CurrentConfiguration currentConfiguration = null;
		String countryCode = CoreAndroidApplication.get().getSite();
		if (countryCode != null) {
			currentConfiguration = new CurrentConfiguration();
			MobileToolsApiService mobileToolsApiService = new MobileToolsApiService();
			SiteConfiguration siteConfiguration = mobileToolsApiService.getSiteConfiguration(fromCache ? CachingStrategy.CACHE_FIRST : CachingStrategy.REMOTE_FIRST);
			currentConfiguration.setSiteConfiguration(siteConfiguration);
		}
		return currentConfiguration;
	}
	
	@Deprecated
	public List<String> getCurrencyCodes(ProductType productType) {
		return siteConfiguration.getCurrencyCodes(productType);
	}

	public SiteConfiguration getSiteConfiguration() {
		return siteConfiguration;
	}

	public void setSiteConfiguration(SiteConfiguration siteConfiguration) {
		this.siteConfiguration = siteConfiguration;
	}

	public SiteConfiguration.Domain getDomain() {
		return siteConfiguration.getDomain();
	}

	public CountryType getCountryType() {
		return siteConfiguration.getCountryType();
	}

	public Country getCountry() {
		return siteConfiguration.getCountry();
	}

	public SiteConfiguration.Contact getContact() {
		return siteConfiguration.getContact();
	}

	public ICity getDefaultCity(ProductType productType) {
		return siteConfiguration.getDefaultCity(productType);
	}

	public Date getMinAnticipationForProduct(ProductType productType) {
		return siteConfiguration.getMinAnticipationForProduct(productType);
	}

	public boolean isDomestic(String countryCode) {
		return siteConfiguration.isDomestic(countryCode);
	}

	public boolean hasAvailableProducts() {
		return siteConfiguration.hasAvailableProducts();
	}

	public boolean isProductEnabled(ProductType productType) {
		// One fixed product type always counts as enabled, whatever the site configuration says.
		return siteConfiguration.isProductEnabled(productType) || ProductType.MY_DESPEGAR.equals(productType);
	}

	/**
	 * Stops at the first disabled product. An empty list returns true.
	 */
	public boolean areAllProductsEnabled(List<ProductType> products) {
		boolean enabled = true;
		for (ProductType product : products) {
			if (!isProductEnabled(product)) {
				enabled = false;
				break;
			}	
		}
		return enabled;
	}

	/**
	 * Stops at the first enabled product. An empty list returns false.
	 */
	public boolean anyProductEnabled(List<ProductType> products) {
		boolean enabled = false;
		for (ProductType product : products) {
			if (isProductEnabled(product)) {
				enabled = true;
				break;
			}
		}
		return enabled;
	}

	/**
	 * Each URL is looked up in the site extras, keyed by the SiteConfigurationExtras constant's
	 * name.
	 */
	public String getTermsAndConditionsUrl() {
		return siteConfiguration.getExtra(SiteConfigurationExtras.TERMS_AND_CONDITIONS_URL.name());
	}
	
	public String getPrivacyPolicyUrl() {
		return siteConfiguration.getExtra(SiteConfigurationExtras.PRIVACY_POLICY_URL.name());
	}
	
	@Override
	public String toString() {
		return "CurrentConfiguration{" +
				"siteConfiguration=" + siteConfiguration +
				'}';
	}

	public String getCurrentPromotionsUrl() {
		return siteConfiguration.getExtra(SiteConfigurationExtras.CURRENT_PROMOTIONS_URL.name());
	}

}
