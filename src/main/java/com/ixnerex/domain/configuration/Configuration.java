/*
 * Bundles the settings for one site: contact data, enabled product names, domains, description,
 * price display options, currency rules per product, anticipation rules per product, main city and
 * currency display masks. It is serializable and identified by id, and the nested Domains,
 * Defaults and Prices classes hold grouped values. Product names are stored as plain strings and
 * are turned into ProductType values only when read.
 */
package com.ixnerex.domain.configuration;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.core.domain.currency.Currency;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Configuration implements Serializable, Identifiable {

	private static final long serialVersionUID = 6978546265568199817L;

	private String id;

	/**
	 * Contact getters return null instead of its "N/A" placeholder.
	 */
	private Contact contact;

	/**
	 * The JSON key is "products" rather than the field name.
	 */
	@JsonProperty("products")
	private List<String> availableProducts;

	private Domains domains;

	private String description;

	private Prices prices;

	/**
	 * Currency rules per product; its getCurrencyCodes needs all three product entries to be set.
	 */
	private Currencies currencies;

	/**
	 * CountryConfiguration.getMinAnticipationForProduct looks this up per product.
	 */
	private EmissionAnticipationDays emissionAnticipationDays;

	private String mainCity;

	/**
	 * Keyed by currency id; CountryConfiguration.getCurrency uses a matching entry to overwrite
	 * that currency's symbol.
	 */
	private Map<String, String> currencyMasks;

	public Map<String, String> getCurrencyMasks() {
		return this.currencyMasks;
	}

	public void setCurrencyMasks(Map<String, String> currencyMasks) {
		this.currencyMasks = currencyMasks;
	}

	@Override
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Contact getContact() {
		return this.contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public List<ProductType> getAvailableProducts() {
		// Each call converts the stored names through ProductType.findByNames, so the conversion
		// runs on every read.
		return ProductType.findByNames(this.availableProducts);
	}

	/**
	 * Stores the names as given; they are not checked against ProductType here.
	 */
	public void setAvailableProducts(List<String> products) {
		this.availableProducts = products;
	}

	public Domains getDomains() {
		return this.domains;
	}

	public void setDomains(Domains domains) {
		this.domains = domains;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Prices getPrices() {
		return this.prices;
	}

	public void setPrices(Prices prices) {
		this.prices = prices;
	}

	public Currencies getCurrencies() {
		return this.currencies;
	}

	public void setCurrencies(Currencies currencies) {
		this.currencies = currencies;
	}

	public String getMainCity() {
		return this.mainCity;
	}

	public void setMainCity(String mainCity) {
		this.mainCity = mainCity;
	}

	public EmissionAnticipationDays getEmissionAnticipationDays() {
		return this.emissionAnticipationDays;
	}

	public void setEmissionAnticipationDays(EmissionAnticipationDays emissionAnticipationDays) {
		this.emissionAnticipationDays = emissionAnticipationDays;
	}

	public static class Domains implements Serializable {

		private static final long serialVersionUID = -2699073901661551376L;

		private String base;

		private String mediaContent;

		public String getBase() {
			return this.base;
		}

		public void setBase(String base) {
			this.base = base;
		}

		public String getMediaContent() {
			return this.mediaContent;
		}

		public void setMediaContent(String mediaContent) {
			this.mediaContent = mediaContent;
		}

	}

	public static class Defaults {

		private String language;

		private Currency currency;

		public String getLanguage() {
			return language;
		}

		public void setLanguage(String language) {
			this.language = language;
		}

		public Currency getCurrency() {
			return currency;
		}

		public void setCurrency(Currency currency) {
			this.currency = currency;
		}

	}

	public static class Prices implements Serializable {
		private static final long serialVersionUID = 4678086661363968563L;

		private boolean showsBreakDown;

		public boolean isShowsBreakDown() {
			return showsBreakDown;
		}

		public void setShowsBreakDown(boolean showsBreakDown) {
			this.showsBreakDown = showsBreakDown;
		}

	}
}
