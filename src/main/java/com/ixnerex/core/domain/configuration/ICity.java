package com.ixnerex.core.domain.configuration;

import com.ixnerex.commons.domain.GeoLocation;

/**
 * A city: its code (IATA), its internal id, name, country and location.
 */
public interface ICity {

	String getCode();

	String getInternalId();

	String getName();

	String getCountryId();

	GeoLocation getGeoLocation();
}
