/*
 * Checked failure whose message carries the city code that could not be fetched from the cities
 * lookup.
 */
package com.ixnerex.packages.exception;

import com.ixnerex.commons.java.exception.AbstractException;

public class CityRetrieveException extends AbstractException {

    public CityRetrieveException(String cityCode) {
        super("Error retrieving city: " + cityCode + " from mapi-cross/cities ");
    }

}
