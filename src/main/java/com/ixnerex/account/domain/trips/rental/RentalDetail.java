/*
 * Describes a rented property from JSON: its name, location, property type and manager.
 * RentalReservation holds one of these under its rental key.
 */
package com.ixnerex.account.domain.trips.rental;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.account.domain.trips.Location;
import com.ixnerex.account.domain.trips.LocationEntity;
import java.io.Serializable;

public class RentalDetail implements Serializable {

	private static final long serialVersionUID = 6212579309868635476L;

	@JsonProperty("name")
	private String name;
	@JsonProperty("location")
	private Location location;
	/**
	 * The property_type key is read into a LocationEntity rather than into a string.
	 */
	@JsonProperty("property_type")
	private LocationEntity propertyType;
	@JsonProperty("property_manager")
	private PropertyManager propertyManager;

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public LocationEntity getPropertyType() {
		return propertyType;
	}

	public PropertyManager getPropertyManager() {
		return propertyManager;
	}
}
