/*
 * Models one autocomplete result (a city, airport, hotel or "near me" entry) that Jackson reads
 * from JSON and that can also be Java-serialized. Snake_case JSON keys map to fields through
 * @JsonProperty. The static factories build items from search, city and airport objects, and most
 * of them leave the city null. The nested Type enum turns the JSON type string into a constant and
 * supplies the icon drawable and tracking name.
 */
package com.ixnerex.sbox.domain;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.util.SboxStringUtils;
import com.ixnerex.shopping.api.domain.search.ICitySearch;
import com.ixnerex.shopping.api.domain.search.IDestinationSearch;
import com.ixnerex.shopping.api.domain.search.IFromSearch;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Representa un elemento resultante del autocomplete eg Despegar Backend.
 */
public class AutocompleteItem implements Serializable {

    /**
     * A fixed value, so changing the fields does not on its own make previously serialized items
     * unreadable.
     */
    private static final long serialVersionUID = -4496011166685576613L;
    private String name;
    private long id;
    private Type type;
    private String code;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("has_airport")
    private boolean hasAirport;
    private CityMapi city;
    @JsonProperty("geo_location")
    private GeoLocation geoLocation;

    public AutocompleteItem() {
    }

    /**
     * The parameter names differ from the fields: id fills code, countryId fills countryCode and
     * oid fills the numeric id.
     */
    public AutocompleteItem(Type type, String id, String name, String countryId, CityMapi city, long oid) {
        this.code = id;
        this.name = name;
        this.type = type;
        this.countryCode = countryId;
        this.city = city;
        this.id = oid;
    }

    /**
     * Starts with id 0 through the long constructor and parses oid only when
     * StringUtils.isNotBlank accepts it. For example, "123" gives id 123 and a blank oid keeps 0.
     * A non-numeric oid makes Long.parseLong throw NumberFormatException.
     */
    public AutocompleteItem(Type type, String id, String name, String countryId, CityMapi city, String oid) {
        this(type, id, name, countryId, city, 0L);
        if (StringUtils.isNotBlank(oid)) {
            this.id = Long.parseLong(oid);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    /**
     * Takes the lowercase type string and resolves it with findByName. An unknown name leaves type
     * null, which makes isSupported false.
     */
    public void setType(String typeStr) {
        this.type = Type.findByName(typeStr);
    }

    /**
     * @return the geoLocation
     */
    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    /**
     * @param geoLocation the geoLocation to set
     */
    public void setGeoLocation(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean hasAirport() {
        return hasAirport;
    }

    public void setHasAirport(boolean hasAirport) {
        this.hasAirport = hasAirport;
    }

    /**
     * Reads from city without a null check. Only createAirportAutocomplete sets a city, so items
     * from the other factories need setCity before this or getCityName is called.
     */
    public String getCityCode() {
        return this.city.getCode();
    }

    public CityMapi getCity() {
        return city;
    }

    public void setCity(CityMapi city) {
        this.city = city;
    }

    public boolean isSupported() {
        return(type != null);
    }

    /**
     * Putting the constant on the left keeps these checks false instead of throwing when type is
     * null.
     */
    public boolean isAirport() {
        return Type.AIRPORT.equals(type);
    }

    public boolean isHotel() {
        return Type.HOTEL.equals(type);
    }

    public boolean isCity() {
        return Type.CITY.equals(type);
    }

    public boolean isNear() {
        return Type.NEAR.equals(type);
    }

    public String getCityName() {
        return city.getName();
    }

    /**
     * Dereferences type, so it needs an item whose isSupported is true.
     */
    public @DrawableRes int getIconResourceId() { return type.getIconResId(); }

    // ***** FACTORY METHODS *****

    @NonNull
    public static AutocompleteItem createFromAutocomplete(IFromSearch searchItem) {
        // The type is AIRPORT when the search origin is an airport and CITY otherwise. The string
        // OID goes through the parsing constructor.
        return new AutocompleteItem(searchItem.isFromAirport() ? Type.AIRPORT : Type.CITY, searchItem.getFromId(), searchItem.getFromName(), searchItem.getFromCountryId(), null, searchItem.getFromOid());
    }

    @NonNull
    public static AutocompleteItem createDestinationAutocomplete(IDestinationSearch destinationSearch) {
        return new AutocompleteItem(destinationSearch.isDestinationAirport() ? Type.AIRPORT : Type.CITY, destinationSearch.getDestinationId(), destinationSearch.getDestinationName(), destinationSearch.getDestinationCountryId(), null, destinationSearch.getDestinationOid());
    }
    
    @NonNull
    public static AutocompleteItem createCitySearchAutocomplete(ICitySearch citySearch) {
        return new AutocompleteItem(Type.CITY, citySearch.getId(), citySearch.getName(), citySearch.getCountryId(), null, citySearch.getOid());
    }
    
    @NonNull
    public static AutocompleteItem createCityAutocomplete(ICity city) {
        return new AutocompleteItem(Type.CITY, city.getCode(), city.getName(), city.getCountryId(), null, city.getInternalId());
    }
    
    @NonNull
    public static AutocompleteItem createNearAutocomplete(String nearMyLocation, String currentCountryId) {
        // The passed display text becomes the name. A near-me item has no code, an id of 0 and no
        // city.
        return new AutocompleteItem(Type.NEAR, null, nearMyLocation, currentCountryId, null, 0L);
    }

    @NonNull
    public static AutocompleteItem createAirportAutocomplete(IAirport airport) {
        // Copies the airport's city code and name into a new CityMapi so that getCityCode and
        // getCityName work for airport items.
        CityMapi cityAutocomplete = new CityMapi();
        cityAutocomplete.setCode(airport.getCityCode());
        cityAutocomplete.setName(airport.getCityName());
        return new AutocompleteItem(
                Type.AIRPORT, 
                airport.getCode(), 
                airport.getName(), 
                airport.getCountryCode(), 
                cityAutocomplete,
                cityAutocomplete.getInternalId());
    }

    /*
     * TYPE ENUM
     */
    public enum Type {
        CITY("city", R.drawable.sbox_autocomplete_icon_city),
        AIRPORT("airport", R.drawable.sbox_autocomplete_icon_airport),
        HOTEL("hotel", R.drawable.sbox_autocomplete_icon_hotel),
        NEAR("near", R.drawable.sbox_autocomplete_icon_nearme);

        /**
         * This field is separate from Enum.name(). getName returns this lowercase JSON value,
         * while name() still returns the constant identifier.
         */
        private String name;
        @DrawableRes private int iconResId;

        Type(String name, @DrawableRes int iconResId) {
            this.name = name;
            this.iconResId = iconResId;
        }

        /**
         * Searches linearly on the lowercase JSON name, not on the constant identifier. It returns
         * null when nothing matches, including for null input, because the field is never null.
         * For example, "airport" gives AIRPORT and "AIRPORT" gives null.
         */
        public static Type findByName(String name) {
            Type theType = null;
            for (Type type : Type.values()) {
                if (type.name.equals(name)) {
                    theType = type;
                    break;
                }
            }
            return theType;
        }

        public String getName() {
            return name;
        }

        /**
         * Passes the lowercase name through SboxStringUtils.capitalize for analytics labels.
         */
        public String getTrackingName() {
            return SboxStringUtils.capitalize(name);
        }

        public @DrawableRes int getIconResId() { return iconResId; }
    }


}
