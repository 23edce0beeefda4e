/*
 * Models one entry of an autocomplete list: a city, airport, hotel or nearby place, with a name,
 * code, country code, location and an optional CityMapi. The nested Type enum maps the JSON type
 * string to a constant and a drawable icon. setType takes that string, so an unrecognised value
 * leaves type null and isSupported reports false. Factory methods build city, near and airport
 * entries from City, CitySearch and Airport objects, storing the source id in code rather than id.
 * Only the airport factories attach a CityMapi, which getCityCode and getCityName then read.
 */
package com.ixnerex.domain.commons;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.domain.configuration.CitySearch;
import com.ixnerex.domain.places.City;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gm.despegar.R;

import java.io.Serializable;

public class AutocompleteItem implements Serializable {

    private static final long serialVersionUID = -4496011166685576613L;

    public enum Type {
        CITY("city", R.drawable.icon_city),
        AIRPORT("airport", R.drawable.icon_airport),
        HOTEL("hotel", R.drawable.icon_hotel),
        NEAR("near", R.drawable.icon_geolocation);

        /**
         * Scans the four constants comparing the lower-case name field, not the constant name:
         * "airport" gives AIRPORT, while "AIRPORT" or null gives null.
         */
        public static Type findByName(final String name) {
            Type type = null;
            for (Type each : Type.values()) {
                if (each.name.equals(name)) {
                    type = each;
                    break;
                }
            }
            return type;
        }

        /**
         * This field is the JSON spelling, e.g. "city" for CITY; it hides Enum.name() only by
         * being a field of the same word.
         */
        private String name;
        private int    iconResId;

        private Type(final String name, final int iconResId) {
            this.name = name;
            this.iconResId = iconResId;
        }

        public String getName() {
            return name;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    /**
     * Numeric id read from JSON, kept apart from code, which the constructor and the factories
     * fill with the source's string id.
     */
    private Long id;
    private Type type;
    private String name;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("geo_location")
    private GeoLocation geoLocation;
    @JsonProperty("has_airport")
    private boolean hasAirport;
    private String code;
    private CityMapi city;


    public AutocompleteItem() {
    }

    public AutocompleteItem(final Type type, final String id, final String name, final String countryId, final CityMapi city) {
        this.code = id;
        this.name = name;
        this.type = type;
        this.countryCode = countryId;
        this.city = city;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(final Long oid) {
        id = oid;
    }

    public Type getType() {
        return type;
    }

    /**
     * Accepts only a string, so JSON "type" values go through findByName; an unknown name stores
     * null.
     */
    public void setType(final String typeStr) {
        type = Type.findByName(typeStr);
    }

    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    public void setGeoLocation(final GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
    }

    public Boolean isHasAirport() {
        return hasAirport;
    }

    public void setHasAirport(final Boolean hasAirport) {
        this.hasAirport = hasAirport;
    }

    /**
     * Needs an attached city. Entries from the city, city-search and near factories have none, so
     * this throws NullPointerException for them.
     */
    public String getCityCode() {
        return city.getCode();
    }

    public void setCity(final CityMapi city) {
        this.city = city;
    }

    /**
     * False only when the type string given to setType matched no constant.
     */
    public Boolean isSupported() {
        return this.type != null;
    }

    public boolean isAirport() {
        return Type.AIRPORT.equals(type);
    }

    public boolean isHotel() {
        return Type.HOTEL.equals(type);
    }

    public String getCityName() {
        return city.getName();
    }

    /**
     * City entries carry no CityMapi, so getCityCode and getCityName cannot be used on them.
     */
    public static AutocompleteItem createCityAutocomplete(final City city) {
        return new AutocompleteItem(Type.CITY, city.getId(), city.getName(), city.getCountryId(), null);
    }

    public static AutocompleteItem createCitySearchAutocomplete(final CitySearch citySearch) {
        return new AutocompleteItem(Type.CITY, citySearch.getId(), citySearch.getName(), citySearch.getCountryId(), null);
    }

    /**
     * Near entries get a null code because no id is passed.
     */
    public static AutocompleteItem createNearAutocomplete(final String name, final String countryId) {
        return new AutocompleteItem(Type.NEAR, null, name, countryId, null);
    }

    /**
     * Only the city code is known here, so getCityName returns null for this entry.
     */
    public static AutocompleteItem createAirportAutocomplete(final Airport airport, final String countryId) {
        final CityMapi city = new CityMapi();
        city.setCode(airport.getCityCode());
        return new AutocompleteItem(Type.AIRPORT, airport.getCode(), airport.getName(), countryId, city);
    }

    public static AutocompleteItem createAirportAutocomplete(final Airport airport, final String countryId, final String cityCode, final String cityName) {
        final CityMapi city = new CityMapi();
        city.setCode(cityCode);
        city.setName(cityName);
        return new AutocompleteItem(Type.AIRPORT, airport.getCode(), airport.getName(), countryId, city);
    }

    /**
     * Throws NullPointerException for unsupported items, so check isSupported first.
     */
    public int getIconResourceId() {
        return this.type.getIconResId();
    }

}
