/*
 * Place entity for a city, identified by the inherited id and carrying a country id, name,
 * internal id, airport flag and location. Cities compare by id without regard to case. The class
 * builds a picture address from the internal id and can be created from a CityMapi.
 */
package com.ixnerex.domain.places;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.domain.commons.CityMapi;

public class City extends Entity {

    private static final long serialVersionUID = -4405436459561670787L;
    private String countryId;
    private String name;
    private String internalId;
    /**
     * Boxed so it can be unset; isAirport treats null as false.
     */
    private Boolean isAirport;
    private GeoLocation geoLocation;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
    
    @Override
    public boolean equals(Object obj) {
        // Null and non-City objects are never equal, and two cities whose ids are both null are
        // equal.
        if (!(obj instanceof City)) {
            return false;
        }
        City other = (City) obj;
        if (this.id == null) {
            return other.getId() == null;
        }
        // The comparison ignores case, so ids "abc" and "ABC" match.
        return this.id.equalsIgnoreCase(other.getId());
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public String getInternalId() {
        return internalId;
    }

    public boolean isAirport() {
        return isAirport != null && isAirport;
    }

    public void setAirport(Boolean isAirport) {
        this.isAirport = isAirport;
    }
    
    public String getImageUrl(String domain, int widthInPx, int heightInPx) {
        // The tag prefix depends on isAirport, and the size part puts height before width, so 200
        // wide by 100 high gives 100x200.
        return "http://" + domain + "/media/pictures/?tags=" + (isAirport() ? "geopointoid" : "destinationoid") + ":" + internalId + "~main&"
                + "size=" + heightInPx + "x" + widthInPx;
    }

    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    public void setGeoLocation(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public static City getCityFromCityMapi(CityMapi cityMapi) {
        City city = new City();
        city.setCountryId(cityMapi.getCountryCode());
        // The CityMapi code becomes the id and its id becomes the internal id; the airport flag
        // and location are left unset.
        city.setId(cityMapi.getCode());
        city.setInternalId(cityMapi.getId());
        city.setName(cityMapi.getName());

        return city;
    }
    
}
