/*
 * Holds one site's configuration, bound from JSON by Jackson: site code, language, country,
 * per-product settings, domain, contact and free-form extras. Several setters also derive state.
 * setSite resolves countryType from the site code. setProducts drops entries whose product type
 * did not resolve and indexes their currency entries by code into currencyMap. setExtras
 * upper-cases keys. The product queries find an entry by a linear search over products, so
 * setProducts must run before them, and isDomestic needs setSite to have run first.
 */
package com.ixnerex.core.domain.configuration;

import android.support.annotation.Nullable;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SiteConfiguration implements Serializable, Identifiable {
	
	private static final long serialVersionUID = 7380141171161684644L;
	
	private String                 site;
	private String                 language;
	private Country                country;
	private List<ProductConfiguration> products;
	private Domain                 domain;
	private Contact                contact;
	/**
	 * Starts as an empty map so getExtra works before setExtras is called; setExtras replaces it
	 * with a map whose keys are upper-cased.
	 */
	private Map<String, String>    extras	= Maps.newHashMap();
	/**
	 * Derived in setSite rather than read from JSON, so it stays null until a site is set.
	 */
	@JsonIgnore
	private CountryType            countryType;
	/**
	 * Filled only by setProducts, keyed by currency code across all products; it is never cleared,
	 * so calling setProducts again adds to it, and a later entry with the same code replaces an
	 * earlier one.
	 */
	@JsonIgnore
	private Map<String, CurrencyEntry> currencyMap = new HashMap<>();
	
	@Override
	public String getId() {
		return site;
	}

	public String getSite() {
		return site;
	}
	
	public void setSite(String site) {
		this.site = site;
		// Recomputed on every call, so countryType always follows the latest site value.
		this.countryType = CountryType.findByCountryCode(this.site);
	}
	
	public String getLanguage() {
		return language;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public Country getCountry() {
		return country;
	}
	
	public void setCountry(Country country) {
		this.country = country;
	}
	
	public List<ProductConfiguration> getProducts() {
		return products;
	}
	
	public void setProducts(List<ProductConfiguration> products) {

		// A null or empty list is stored as given, and currencyMap is left untouched.
		if(products != null && !products.isEmpty()){
			// An explicit Iterator is needed to remove entries while traversing; removing through
			// the list inside a for-each would throw ConcurrentModificationException. The caller's
			// list itself is modified, and an unmodifiable list would throw
			// UnsupportedOperationException here.
			Iterator<ProductConfiguration> iterator = products.iterator();
			while(iterator.hasNext()){
				ProductConfiguration product = iterator.next();
				//Delete product configuration if product type is not recognized
				if(product.getProductType() == null){
					iterator.remove();
				}else{
					CurrencyConfiguration currencyConfiguration = product.getCurrencyConfiguration();
					if(currencyConfiguration != null){
						// Local entries are added first, so a non-local entry with the same code
						// replaces the local one in currencyMap.
						addCurrencyEntries(currencyMap, currencyConfiguration.getLocalCurrencies());
						addCurrencyEntries(currencyMap, currencyConfiguration.getNonLocalCurrencies());
					}
				}
				
			}
			
		}

		this.products = products;
	}
	
	public Domain getDomain() {
		return domain;
	}
	
	public void setDomain(Domain domain) {
		this.domain = domain;
	}
	
	public Contact getContact() {
		return contact;
	}
	
	public void setContact(Contact contact) {
		this.contact = contact;
	}
	
	/**
	 * Gets the {@link CountryType} for this configuration
	 */
	public CountryType getCountryType() {
		return this.countryType;
	}
	
	/**
	 * Sets the extras map, the keys are made upper-case
	 * 
	 * @param extras - can be null
	 */
	public void setExtras(Map<String, String> extras){
		Map<String, String> filteredExtras = Maps.newHashMap();
		if( extras != null ){
			for(Map.Entry<String, String> entry : extras.entrySet()){
				// Keys are upper-cased with the default locale, and a null key throws
				// NullPointerException. Keys that differ only in case collapse into one, and the
				// last one iterated wins; for example, "promo" and "PROMO" both end up stored
				// under "PROMO".
				filteredExtras.put(entry.getKey().toUpperCase(), entry.getValue());
			}
		}
		this.extras = filteredExtras;
	}

	/**
	 * Looks up the configuration by its upper-cased name, regardless of the case of the incoming string
	 * 
	 * @param extra - The configuration name
	 * 
	 * @return the configuration string value or null if can't be found
	 */
	@Nullable
	public String getExtra( String extra ){
		// A null or blank name returns null without a lookup. Otherwise the name is upper-cased to
		// match setExtras, so getExtra("privacy_policy_url") finds the value stored under
		// "PRIVACY_POLICY_URL".
		return StringUtils.isNotBlank(extra) ? extras.get(extra.toUpperCase()) : null;
	}
	
	
	/**
	 * Returns the minimun date for the product supported on this site configuration.
	 */
	public Date getMinAnticipationForProduct( ProductType productType ) {
		// The product type must be present in products; otherwise this lookup returns null and the
		// dereferences below throw NullPointerException.
		ProductConfiguration productConfiguration = getProductConfiguration(productType);
		// The Calendar is used only to read the current hour of day, in the default time zone.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtils.now());
		// Example: with 2 anticipation days and lastAvailableHour 18, a call at 19:30 gives hour
		// 19, which is at least 18, so the result is today plus 3 days; at 10:00 it is today plus
		// 2. A lastAvailableHour of 0 turns the cutoff off.
		Date day = DateUtils.addDays(DateUtils.today(), productConfiguration.getEmissionAnticipationDays());
		if(productConfiguration.getLastAvailableHour() != 0 && calendar.get(Calendar.HOUR_OF_DAY) >= productConfiguration.getLastAvailableHour()) {
			day = DateUtils.addDays(day, 1);
		}
		return day;
	}
	
	public boolean isProductEnabled( ProductType productType ){
		ProductConfiguration productConfiguration = getProductConfiguration(productType);
		// Returns false when the product is missing and for any status other than ENABLED,
		// including a null status.
		return productConfiguration != null && productConfiguration.isProductEnabled();		
	}	
	
	public boolean isDomestic( String countryCode ) {
		// A null code counts as domestic. Otherwise the code is compared with countryType's code,
		// so this throws NullPointerException if countryType is null.
		return countryCode == null ? true : countryCode.equals(this.countryType.getCountryCode());
	}
			
	public ICity getDefaultCity( ProductType productType ){
		// Has the same precondition as getMinAnticipationForProduct: an unknown type gives a null
		// configuration and a NullPointerException.
		ProductConfiguration productConfiguration = getProductConfiguration( productType );
		return productConfiguration.getDefaultCity();
	}
	
	private ProductConfiguration getProductConfiguration( ProductType productType ){
		// Returns the first matching entry when a type appears more than once. It throws if
		// products was never set or productType is null.
		for (ProductConfiguration current : products) {
			if (productType.equals(current.getProductType())) {
				return current;
			}			
		}
		return null;
	}
	
	public boolean hasAvailableProducts() {
		// Returns false for an empty list; like the lookup above, it requires products to be set.
		for(ProductConfiguration productConfiguration : products){
			if(productConfiguration.isProductEnabled()) {
				return true;
			}
		}
		return false;
	}
	
	@Deprecated
	public String getCurrencyMask(String currencyCode){
		// Returns null both for an unknown code and for a blank mask; the lookup covers currencies
		// from every product, not just one.
		CurrencyEntry currencyEntry = currencyMap.get(currencyCode);
		return (currencyEntry != null && StringUtils.isNotBlank(currencyEntry.getMask())) ? currencyEntry.getMask() : null;
	}
	
	@Deprecated
	public List<String> getCurrencyCodes(ProductType productType){
		ProductConfiguration productConfiguration = getProductConfiguration(productType);
		
		// Local codes keep their listed order, including any repeats. Non-local codes are then
		// appended only when not already present. Example: local [ARS, USD] and non-local [USD,
		// EUR] give [ARS, USD, EUR].
		List<String> currencyCodes = Lists.newArrayList();
		
		if(productConfiguration != null){
	
			// Assumes every configured product has a currency configuration; a null one throws
			// NullPointerException here.
			if(productConfiguration.getCurrencyConfiguration().getLocalCurrencies() != null){
			for(CurrencyEntry currencyEntry : productConfiguration.getCurrencyConfiguration().getLocalCurrencies()){
				currencyCodes.add(currencyEntry.getCode());
			}
			}
	
			
			if(productConfiguration.getCurrencyConfiguration().getNonLocalCurrencies() != null){
			for(CurrencyEntry currencyEntry : productConfiguration.getCurrencyConfiguration().getNonLocalCurrencies()){
				String currenyCode = currencyEntry.getCode();
				if(!currencyCodes.contains(currenyCode)){
					currencyCodes.add(currenyCode);
				}
			}
			}
		}
		
		return currencyCodes;
	}
	
	private void addCurrencyEntries(Map<String, CurrencyEntry> currencyMap, List<CurrencyEntry> currencyEntries){
		if(currencyEntries != null && !currencyEntries.isEmpty()){
			for(CurrencyEntry currencyEntry : currencyEntries){
				// A repeated code overwrites the earlier entry, so the map keeps the last one
				// listed.
				currencyMap.put(currencyEntry.getCode(), currencyEntry);
			}
		}
	}
		
	@Override
	public String toString() {
		// The country is printed through fullToString with a null guard; extras and currencyMap
		// are left out of the text.
		return "SiteConfiguration{" 
				+ "site='" + site + '\'' 
				+ ", language='" + language + '\''
				+ ", country=" + ((country == null)? null : country.fullToString())
				+ ", products=" + products 
				+ ", domain=" + domain 
				+ ", contact=" + contact 
				+ ", countryType=" + countryType 
				+ '}';
	}

	@Deprecated
	public static class CurrencyConfiguration implements Serializable {
		
		/**
		 * Maps the JSON keys "local" and "non_local" onto the two currency lists.
		 */
		@JsonProperty("local")
		private List<CurrencyEntry> localCurrencies;
		
		@JsonProperty("non_local")
		private List<CurrencyEntry> nonLocalCurrencies;
		
		public List<CurrencyEntry> getLocalCurrencies() {
			return localCurrencies;
		}
		
		public void setLocalCurrencies(List<CurrencyEntry> localCurrencies) {
			this.localCurrencies = localCurrencies;
		}
		
		public List<CurrencyEntry> getNonLocalCurrencies() {
			return nonLocalCurrencies;
		}
		
		public void setNonLocalCurrencies(List<CurrencyEntry> nonLocalCurrencies) {
			this.nonLocalCurrencies = nonLocalCurrencies;
		}
		
	}
	
	/**
	 * Exposed outside this class only as ICity through getDefaultCity. Jackson fills it through
	 * the setters, and the JSON "id" lands in code.
	 */
	private static class City implements Serializable, ICity {
		
		@JsonProperty("id")
		private String      code;
		@JsonProperty("internal_id")
		private String      internalId;
		@JsonProperty("name")
		private String      name;
		@JsonProperty ("country_id")
		private String		countryId;
		@JsonProperty("geo_location")
		private GeoLocation geoLocation;
		
		@Override
		public String getCode() {
			return this.code;
		}
		
		public void setCode( String code ) {
			this.code = code;
		}
		
		@Override
		public String getInternalId() {
			return internalId;
		}
		
		public void setInternalId( String internalId ) {
			this.internalId = internalId;
		}
		
		@Override
		public String getName() {
			return name;
		}
		
		public void setName( String name ) {
			this.name = name;
		}
		
		@Override
		public String getCountryId() {
			return countryId;
		}
		
		public void setCountryId( String countryId ) {
			this.countryId = countryId;
		}
		
		@Override
		public GeoLocation getGeoLocation() {
			return this.geoLocation;
		}
		
		public void setGeoLocation( GeoLocation geoLocation ) {
			this.geoLocation = geoLocation;
		}
		
		@Override
		public String toString() {
			return "City{" + "code='" + code + '\'' + ", internalId='" + internalId + '\'' + ", name='" + name + '\'' + ", countryId='" + countryId + '\'' + ", geoLocation=" + geoLocation
					+ '}';
		}
	
	}
	
	/**
	 * Holds one product's entry of the site's JSON; the parent class picks entries out by their
	 * productType.
	 */
	public static class ProductConfiguration implements Serializable {
		
		private static final long serialVersionUID = 1096657171761994711L;
		
		@JsonProperty("type")
		private ProductType productType;
		@JsonProperty("status")
		private ProductStatus   productStatus;
		@JsonProperty("default_city")
		private City            defaultCity;
		@JsonProperty("emission_anticipation_days")
		private Integer 		emissionAnticipationDays = 0;
		@JsonProperty("last_available_hour")
		private Integer			lastAvailableHour = 0;
		@JsonProperty("last_available_minute")
		private Integer			lastAvailableMinute;
		@JsonProperty("currencies")
		private CurrencyConfiguration currencyConfiguration;
		
		public ProductType getProductType() {
			return productType;
		}
		
		/**
		 * Takes the raw JSON string and resolves it through the mapper, which can yield null.
		 * setProducts discards entries whose type is null.
		 */
		public void setProductType( String productType ) {
			this.productType = SiteConfigurationProductTypeMapper.getInstance().getProductType(productType, false);
		}
		
		public ProductStatus getStatus() {
			return productStatus;
		}
		
		public void setStatus( String productStatus ) {
			// A name that does not match exactly yields a null status, which isProductEnabled
			// treats as not enabled.
			this.productStatus = ProductStatus.findByName(productStatus);
		}
				
		public Integer getEmissionAnticipationDays() {
			return emissionAnticipationDays;
		}
		
		public void setEmissionAnticipationDays( Integer emissionAnticipationDays ) {
			this.emissionAnticipationDays = emissionAnticipationDays;
		}
		
		public Integer getLastAvailableHour() {
			return lastAvailableHour;
		}
		
		public void setLastAvailableHour( Integer lastAvailableHour ) {
			this.lastAvailableHour = lastAvailableHour;
		}
		
		public ICity getDefaultCity() {
			return defaultCity;
		}
		
		public void setDefaultCity( City defaultCity ) {
			this.defaultCity = defaultCity;
		}
		
		public boolean isProductEnabled() {
			return ProductStatus.ENABLED.equals(productStatus);
		}
		
		public Integer getLastAvailableMinute() {
			return lastAvailableMinute;
		}
		
		public void setLastAvailableMinute( Integer lastAvailableMinute ) {
			this.lastAvailableMinute = lastAvailableMinute;
		}
		
		@Deprecated
		public CurrencyConfiguration getCurrencyConfiguration() {
			return currencyConfiguration;
		}

		@Deprecated
		public void setCurrencyConfiguration(CurrencyConfiguration currencyConfiguration) {
			this.currencyConfiguration = currencyConfiguration;
		}

		@Override
		public String toString() {
			return "ProductConfiguration{" 
					+ "productType=" + productType 
					+ ", productStatus=" + productStatus 
					+ ", defaultCity=" + defaultCity 
					+ ", emissionAnticipationDays=" + emissionAnticipationDays
					+ ", lastAvailableHour=" + lastAvailableHour 
					+ ", lastAvailableMinute=" + lastAvailableMinute 
					+ ", currencyConfiguration=" + currencyConfiguration
					+ '}';
		}
	}
	
	public static class Contact implements Serializable {

		private static final long serialVersionUID = 5346226199302453122L;

		private static final String NOT_AVAILABLE = "N/A";
		
		@JsonProperty("phone")
		private String callcenter;
		private String skype;
		
		public String getCallcenter() {
			// The raw "N/A" value is still stored and appears in toString, but readers get null.
			return NOT_AVAILABLE.equals(callcenter) ? null : callcenter;
		}
		
		public void setCallcenter( String callcenter ) {
			this.callcenter = callcenter;
		}
		
		/**
		 * @return maybe null
		 */
		public String getSkype() {
			return skype;
		}
		
		/**
		 * 
		 *  The skype string that comes in $site/contact, has the form of
		 *  <code> skype:account?call</code>. This code sanitizes it and strips
		 *  the unused parts. 
		 * 
		 * @param skype - skype account; if blank or not available, null is stored
		 */
		public void setSkype( String skype ) {
			if (StringUtils.isBlank(skype) || NOT_AVAILABLE.equals(skype)) {
				this.skype = null;
			} else {
				// Every occurrence of both fragments is removed, so "skype:support.desk?call" is
				// stored as "support.desk".
				this.skype = skype.replace("skype:", "").replace("?call", "");
			}
			
		}
		
		@Override
		public String toString() {
			return "Contact{" + "callcenter='" + callcenter + '\'' + ", skype='" + skype + '\'' + '}';
		}
	
	}
	
	public static class Domain implements Serializable {
		
		private static final long serialVersionUID = -2023290936763235320L;
		
		private String base;
		@JsonProperty("media_content")
		@Deprecated
		private String mediaContent;
		
		public String getBase() {
			return this.base;
		}
		
		public void setBase( String base ) {
			this.base = base;
		}
		
		@Deprecated
		public String getMediaContent() {
			return mediaContent;
		}

		@Deprecated
		public void setMediaContent(String mediaContent) {
			this.mediaContent = mediaContent;
		}

		@Override
		public String toString() {
			return "Domain{" + "base='" + base + '\'' + ", mediaContent='" + mediaContent + '\'' + '}';
		}
	}
	
	public enum ProductStatus {
		ENABLED,
		DISABLED;
		
		public static ProductStatus findByName( String productStatus ){
			for( ProductStatus current : values()){
				// The match is exact and case-sensitive, so "enabled" or null returns null.
				if (current.name().equals(productStatus)) {
					return current;
				}
			}
			return null;
		}
	}
	
	/**
	 * The code is the key under which setProducts indexes each entry, and the mask is what
	 * getCurrencyMask returns.
	 */
	public static class CurrencyEntry implements Serializable {
		
		private String code;
		private String mask;
		private String name;
		
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
	    	this.code = code;
    	}
		public String getMask() {            
			return mask;
	    }
		public void setMask(String mask) {
	    	this.mask = mask;
	    }
		public String getName() {
	    	return name;
	    }
		public void setName(String name) {
	    	this.name = name;
    	}		
	}
}
