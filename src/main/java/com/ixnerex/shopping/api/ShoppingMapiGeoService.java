/*
 * Fetches geographic reference data from the geo service on whichever server the shopping app
 * context selects: cities and airports by code, airports near a location, the single nearest
 * airport, and autocomplete suggestions. Each public method builds an HTTP service from path
 * segments starting with mapi-geo, adds query parameters, and executes it with a JSON parser that
 * maps the response into domain objects. Code lookups are cached with a long fixed time-to-live.
 * Autocomplete chooses its caching from the length of the search text, and location queries use
 * uncached services. Single-item lookups wrap the set-based ones.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.cache.ShoppingCache;
import com.ixnerex.shopping.domain.MobileCrossProductTypeMapper;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.commons.CityMapiCross;
import com.ixnerex.shopping.domain.cross.Airport;
import com.ixnerex.shopping.domain.response.NearestAirportResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ShoppingMapiGeoService extends AndroidApiService {

    private static final String AUTOCOMPLETE = "autocomplete";
    private static final String AIRPORTS = "airports";
    private static final String CITIES = "cities";
    private static final String CODES = "codes";
    private static final String MAPI_GEO = "mapi-geo";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String CLOSE = "close";
    private static final String CLOSEST = "closest";

    @Override
    protected Server getServer() {
        return ShoppingAppModule.get().getShoppingAppContext().getShoppingMapiGeoServer();
    }

    public List<CityMapiCross> getCitiesByIATA(final Set<String> cityIataList) {
    	// Cached with CACHE_FIRST and the same time-to-live used for airport code lookups.
    	HttpService httpService = newCachedGetService(ShoppingCache.FLIGHT_SEARCH, CachingStrategy.CACHE_FIRST, Long.valueOf(2592000000L), MAPI_GEO, CITIES);
        // All codes go into one comma-joined ids parameter, so a single request returns every
        // requested city.
        httpService.addQueryParameter("ids", StringUtils.joinIgnoreBlanks(cityIataList, ","));
        final List<CityMapiCross> cities = httpService.execute(new JsonArrayMapperParser<CityMapiCross>(CityMapiCross.class));
        return cities;
    }
    
    public CityMapiCross getCityByIATA(String cityIata) {
    	// Wraps the one code in a set and returns the first result, or null when the response is
    	// null or empty.
    	final List<CityMapiCross> citiesByIATA = getCitiesByIATA(Sets.newHashSet(cityIata));
    	CityMapiCross cityMapi = null; 
    	if(citiesByIATA != null && !citiesByIATA.isEmpty()) {
    		cityMapi = citiesByIATA.get(0); 
    	} 
    	return cityMapi;
    }

    /**
     * Get all autocomplete results associated with "search" parameter
     * 
     * @param search
     *            The search key
     * @return List of Autocompleteitem.class
     */
    public List<AutocompleteItem> getAutocomplete(final String search, final ProductType productType, final List<NameValuePair> queryParameters, final String... segments) {
        // Length checks below apply to the sanitized text, not to the raw input.
        final String sanitizedInput = Sanitizer.plainStringWithoutExtraSpaces(search);
        List<AutocompleteItem> response = null;

        // Text shorter than 3 characters, or null after sanitizing, returns an empty list without
        // any request, e.g. "ba" gives [].
        if (sanitizedInput == null || sanitizedInput.length() < 3) {
            response = new ArrayList<AutocompleteItem>();
        } else {

        	CachingStrategy cachingStrategy = CachingStrategy.CACHE_FIRST_ASYNCH_REMOTE;
        	Long timeToLive = null;
        	
        	// Exactly 3 characters keeps CACHE_FIRST_ASYNCH_REMOTE with no time-to-live. Longer
        	// text uses CACHE_FIRST with 3600000, e.g. "bue" takes the first path and "buen" the
        	// second.
        	if (sanitizedInput.length() > 3) {
        		cachingStrategy = CachingStrategy.CACHE_FIRST;
        		timeToLive = 3600000L;
            }
        	
        	HttpService httpService = newCachedGetService(ShoppingCache.AUTOCOMPLETE, cachingStrategy, timeToLive, MAPI_GEO, AUTOCOMPLETE);
            
            // Caller segments go between the autocomplete segment and the product alias, giving
            // mapi-geo/autocomplete/<segments...>/<alias>.
            for (String segment : segments) {
            	httpService.addUrlSegment(segment);
    		}
            
            httpService.addUrlSegment(MobileCrossProductTypeMapper.getInstance().getProductAlias(productType));
            
            httpService.addQueryParameter("search", sanitizedInput);
            
            // Extra parameters are appended after search. A null or empty list adds nothing.
            if (!Lists.isNullOrEmpty(queryParameters)) {
            	for (NameValuePair nameValuePair : queryParameters) {
            		httpService.addQueryParameter(nameValuePair.getName(), nameValuePair.getValue());
    			}
            }

            response = httpService.execute(new JsonArrayMapperParser<AutocompleteItem>(AutocompleteItem.class));
            
            // Unsupported item types are removed before returning. A null parsed result passes
            // through unchanged.
            response = this.excludeNotSupportedTypes(response);
        }
        
       return response; 
    }
    
    public List<AutocompleteItem> getAutocomplete(final String search, final ProductType productType, final String... segments) {
    	// Passes null query parameters, which the list check in the full overload skips.
    	return this.getAutocomplete(search, productType, null, segments);
    }
    
    /**
     * Excludes all AutocompleteItem array list results where its type is not supported
     * 
     * return List of AutocompleteItem.class
     */
    private List<AutocompleteItem> excludeNotSupportedTypes(final List<AutocompleteItem> sourceList) {
    	final List<AutocompleteItem> list; 
    	// Builds a new list holding only items whose isSupported() is true, keeping their order. A
    	// null or empty source is returned as is.
    	if (sourceList != null && sourceList.size() > 0) {
    		list = new ArrayList<AutocompleteItem>();
    		for (AutocompleteItem autocomplete : sourceList) {
				if (autocomplete.isSupported()) {
					list.add(autocomplete);
				}
			}
        } else {
        	list = sourceList;
        }
    	
    	return list;
    }

    public IAirport getAirport(String airportId) {
        final List<IAirport> airports = getAirports(Sets.newHashSet(airportId));
        // Returns the first airport or null, like getCityByIATA.
        return (airports != null && !airports.isEmpty()) ? airports.get(0) : null;
    }

    public List<IAirport> getAirports(Set<String> airportsIds) {
        HttpService httpService =  newCachedGetService(ShoppingCache.FLIGHT_SEARCH, CachingStrategy.CACHE_FIRST, Long.valueOf(2592000000L), MAPI_GEO, AIRPORTS);
        // Every id goes into a single codes parameter, so one request covers the whole set.
        httpService.addQueryParameter(CODES, StringUtils.join(airportsIds));

        // The parser creates Airport instances that are returned through the IAirport interface.
        return httpService.execute(new JsonArrayMapperParser<IAirport>(Airport.class));
    }

    public List<IAirport> getAirports(GeoLocation geolocation) {
        // Uses an uncached service, so each call hits mapi-geo/airports/close with a fixed limit
        // of 20 and a distance of "200".
        HttpService httpService = newGetService(MAPI_GEO, AIRPORTS, CLOSE);
        httpService.addQueryParameter(LATITUDE, geolocation.getLatitude());
        httpService.addQueryParameter(LONGITUDE, geolocation.getLongitude());
        httpService.addQueryParameter("limit", 20);
        httpService.addQueryParameter("distance", "200");
        return httpService.execute(new JsonArrayMapperParser<IAirport>(Airport.class));
    }

    public Airport getNearestAirport(String latitude,String longitude){
        HttpService httpService = newGetService(MAPI_GEO, AIRPORTS, CLOSEST);
        httpService.addQueryParameter(LATITUDE, latitude);
        httpService.addQueryParameter(LONGITUDE, longitude);
        // The closest endpoint returns one JSON object rather than an array.
        NearestAirportResponse response = httpService.execute(new JsonObjectMapperParser<NearestAirportResponse>(NearestAirportResponse.class));
        Airport airport = null;
        // Copies code, name, city code, country code and city name into a new Airport. A null
        // response yields null.
        if(response!=null){
            airport= new Airport();
            airport.setCode(response.getCode());
            airport.setName(response.getName());
            airport.setCityCode(response.getCityCode());
            airport.setCountryCode(response.getCountryCode());
            airport.setCityName(response.getCityName());
        }
        return airport;
    }
    
}
