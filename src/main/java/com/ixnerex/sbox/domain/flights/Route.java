/*
 * Mutable flight leg whose id comes from a static counter when it is created. A copy keeps the
 * same id and references, so it equals the original until one of them is changed through its
 * setters. Equality checks the id plus origin code, destination code and date; the hash uses the
 * id alone.
 */
package com.ixnerex.sbox.domain.flights;

import com.ixnerex.sbox.domain.AutocompleteItem;

import java.io.Serializable;
import java.util.Date;

public class Route implements Serializable, IRoute {

    /**
     * Bounds on how many legs a search may have; this class does not enforce them.
     */
    public static final int MINIMUM_ROUTES = 2;

    public static final int MAXIMUM_ROUTES = 6;

    private static final long serialVersionUID = 6336786843738015814L;

    /**
     * Static fields are not serialized, so the counter starts again at 0 in each process while
     * deserialized routes keep their stored ids.
     */
    private static int NEXT_ID = 0;

    private final int id;

    private AutocompleteItem origin;

    private AutocompleteItem destination;

    private Date departureDate;

    public Route() {
        id = NEXT_ID++;
    }

    /**
     * Shallow copy: origin, destination and the mutable Date are shared with the source.
     */
    private Route(Route anotherRoute) {
        id = anotherRoute.id;
        origin = anotherRoute.origin;
        destination = anotherRoute.destination;
        departureDate = anotherRoute.departureDate;
    }

    @Override
    public Route copy() {
        return new Route(this);
    }

    public AutocompleteItem getOrigin() {
        return origin;
    }

    public void setOrigin(AutocompleteItem origin) {
        this.origin = origin;
    }

    public AutocompleteItem getDestination() {
        return destination;
    }

    public void setDestination(AutocompleteItem location) {
        this.destination = location;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(Date date) {
        this.departureDate = date;
    }

    public String getOriginCode() {
        return origin != null ? origin.getCode() : null;
    }

    public String getDestinationCode() {
        return destination != null ? destination.getCode() : null;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Route)) return false;

        Route that = (Route) o;

        // Each later step ANDs in one more field, so a route matches only with the same id and
        // matching values in all three fields.
        boolean isEqual = this.id == that.id;

        // Compares codes, not AutocompleteItem objects: two different items with the same code
        // count as equal here.
        isEqual &= this.getOriginCode() != null ? this.getOriginCode().equals(that.getOriginCode())
                : that.getOriginCode() == null;

        isEqual &= this.getDestinationCode() != null ? this.getDestinationCode()
                .equals(that.getDestinationCode()) : that.getDestinationCode() == null;

        isEqual &= this.getDepartureDate() != null ? this.getDepartureDate().equals(that.getDepartureDate())
                : that.getDepartureDate() == null;

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal routes always share an id.
        return id;
    }
}
