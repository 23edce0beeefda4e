/*
 * Represents one autocomplete suggestion, which is a city, airport, hotel or nearby location. An
 * item is either read from JSON or built by static factories from city, city-search and airport
 * objects. The Type enum maps a wire name to a drawable icon, and an unknown name leaves the type
 * null so isSupported reports false. The string code and the numeric id come from separate
 * constructor arguments. The city-related getters read the nested city, which the airport
 * factories set and the city and near factories leave null.
 */
package com.ixnerex.shopping.domain.commons;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AutocompleteItem implements Serializable {

    private static final long serialVersionUID = -4496011166685576613L;

    private String name;

    /**
     * Numeric id, filled from the constructors' oid argument, not their id argument.
     */
    private Long id;

    private String code;

    @JsonProperty (value = "geo_location")
    private GeoLocation geoLocation;

    @JsonProperty (value = "country_code")
    private String countryCode;

    /**
     * Stored as a primitive, while its accessors use Boolean, so passing null to setHasAirport
     * throws NullPointerException on unboxing.
     */
    @JsonProperty (value = "has_airport")
    private boolean hasAirport;

    /**
     * Null for items made by the city and near factories, so getCityCode and getCityName need a
     * non-null city first.
     */
    private CityMapiCross city;
    
    /**
     * Null when the JSON type name matches no constant.
     */
    private Type type;

    private String gid;
    
    /**
     * Each constant pairs the name used in JSON with the drawable shown beside the suggestion.
     */
    public enum Type {

        CITY("city", R.drawable.shp_icon_city),
        AIRPORT("airport", R.drawable.shp_icon_airport),
        HOTEL("hotel", R.drawable.shp_icon_hotel),
        NEAR("near", R.drawable.shp_icon_geolocation);

        private String name;
        private int iconResId;

        private Type(String name, int iconResId) {
            this.name = name;
            this.iconResId = iconResId;
        }

        public String getName() {
            return name;
        }

        public int getIconResId() {
            return iconResId;
        }

        /**
         * Linear, case-sensitive exact match on the wire name. Returns null for no match or a null
         * name, for example "Airport" gives null while "airport" gives AIRPORT.
         */
        public static Type findByName(String name) {
            Type type = null;
            for (Type each : values()) {
                if (each.name.equals(name)) {
                    type = each;
                    break;
                }
            }
            return type;
        }
    }

    public AutocompleteItem() {
    }

    /**
     * The string id argument becomes code, and oid becomes the numeric id.
     */
    public AutocompleteItem(Type type, String id, String name, String countryCode, CityMapiCross city, long oid, String gid) {
        this.code = id;
        this.name = name;
        this.type = type;
        this.countryCode = countryCode;
        this.city = city;
        this.id = oid;
        this.gid =gid;
    }

    /**
     * A null or blank oid gives id 0, and "123" gives 123. Non-numeric text throws
     * NumberFormatException from Long.parseLong.
     */
    public AutocompleteItem(Type type, String id, String name, String countryCode, CityMapiCross city, String oid, String gid) {
        long oidLong = 0;
        if (StringUtils.isNotBlank(oid)) {
            oidLong = Long.parseLong(oid);
        }
        this.code = id;
        this.name = name;
        this.type = type;
        this.countryCode = countryCode;
        this.city = city;
        this.id = oidLong;
        this.gid =gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long oid) {
        this.id = oid;
    }

    public Type getType() {
        return this.type;
    }

    /**
     * Takes the wire name rather than a Type; an unrecognized name sets type to null, which makes
     * isSupported return false.
     */
    public void setType(String type) {
        this.type = Type.findByName(type);

    }

    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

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

    /**
     * Autoboxes the primitive field, so this never returns null.
     */
    public Boolean isHasAirport() {
        return hasAirport;
    }

    public void setHasAirport(Boolean hasAirport) {
        this.hasAirport = hasAirport;
    }

    public String getCityCode() {
        return this.city.getCode();
    }

    public CityMapiCross getCity() {
        return city;
    }

    public void setCity(CityMapiCross city) {
        this.city = city;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
    
    /**
     * True only when the type was recognized.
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
     * Leaves the nested city null even though a city is given, so getCityCode throws on the
     * result.
     */
    public static AutocompleteItem createCityAutocomplete(CityMapiCross city) {
        return new AutocompleteItem(Type.CITY, city.getCode(), city.getName(), city.getCountryId(), null, city.getInternalId(), city.getGid());
    }

    /**
     * The city's id is its internal id and its country code names the country, as for CityMapiCross.
     */
    public static AutocompleteItem createCityAutocomplete(CityMapi city) {
        return new AutocompleteItem(Type.CITY, city.getCode(), city.getName(), city.getCountryCode(), null, city.getId(), null);
    }

    public static AutocompleteItem createCityAutocomplete(ICity city) {
        return new AutocompleteItem(Type.CITY, city.getCode(), city.getName(), city.getCountryId(), null, city.getInternalId(), null);
    }

    public static AutocompleteItem createCitySearchAutocomplete(CitySearch citySearch) {
        return new AutocompleteItem(Type.CITY, citySearch.getId(), citySearch.getName(), citySearch.getCountryId(), null, citySearch.getOid(), citySearch.getGid());
    }

    /**
     * No code, numeric id 0 and no nested city; only the display name and country are set.
     */
    public static AutocompleteItem createNearAutocomplete(String nameText, String countryId) {
        return new AutocompleteItem(Type.NEAR, null, nameText, countryId, null, 0L, null);
    }

    public static AutocompleteItem createAirportAutocomplete(IAirport airportCross, String countryId) {
        // A fresh city holding just the airport's city code, so getCityCode works on the result
        // while getCityName returns the city's unset name.
        CityMapiCross city = new CityMapiCross();
        city.setCode(airportCross.getCityCode());
        return new AutocompleteItem(Type.AIRPORT, airportCross.getCode(), airportCross.getName(), countryId, city, city.getInternalId(), null);
    }

    public static AutocompleteItem createAirportAutocomplete(IAirport airportCross, String countryId, String cityCode, String cityText) {
        // Also sets the city name from cityText, so both getCityCode and getCityName work on the
        // result.
        CityMapiCross city = new CityMapiCross();
        city.setCode(cityCode);
        city.setName(cityText);
        return new AutocompleteItem(Type.AIRPORT, airportCross.getCode(), airportCross.getName(), countryId, city, city.getInternalId(), city.getGid());
    }

    /**
     * Throws NullPointerException when the type is null; check isSupported first.
     */
    public int getIconResourceId() {
        return type.getIconResId();
    }

}
