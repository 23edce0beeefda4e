/*
 * Maps flight, hotel and car products to anticipation settings filled through the three setters. A
 * PACKAGE lookup always gets a new AnticipationSettings(1, 23) regardless of the map, and a
 * product never set returns null.
 */
package com.ixnerex.domain.configuration;

import com.ixnerex.commons.collections.Maps;

import java.io.Serializable;
import java.util.HashMap;

public class EmissionAnticipationDays implements Serializable {

	private static final long serialVersionUID = 2249265839392511353L;

	private HashMap<ProductType, AnticipationSettings> products = Maps.newHashMap();

	public AnticipationSettings getProduct(ProductType product) {
		if (ProductType.PACKAGE.equals(product)) {
			return new AnticipationSettings(1, 23);
		}
		return products.get(product);
	}

	public void setFlights(AnticipationSettings flight) {
		products.put(ProductType.FLIGHT, flight);
	}

	public void setHotels(AnticipationSettings hotel) {
		products.put(ProductType.HOTEL, hotel);
	}

	public void setCars(AnticipationSettings car) {
		products.put(ProductType.CAR, car);
	}

}
