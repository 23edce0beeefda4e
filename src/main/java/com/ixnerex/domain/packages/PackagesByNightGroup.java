/*
 * Groups package results for one city and number of nights, with a picture, a price, the included
 * services and the clusters on offer. Final-price checks defer to the PriceMapi, both for a single
 * group and across a list through the static isFinalPrice.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackagesByNightGroup implements Serializable {

	private static final long serialVersionUID = -2765279971872947564L;

	private CityMapi city;
	private String picture;
	private PriceMapi price;
	@JsonProperty("number_of_night")
	private Integer numberOfNight;
	@JsonProperty("included_services")
	private List<TypeLabel> includedServices;

	private List<PackagesCluster> clusters;
	
	/**
	 * Reads price without a null check, so price must be set before this is called.
	 */
	public boolean isFinalPrice(){
		return this.price.isFinalPrice();
	}

	public CityMapi getCity() {
		return city;
	}

	public void setCity(final CityMapi city) {
		this.city = city;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(final String picture) {
		this.picture = picture;
	}

	public PriceMapi getPrice() {
		return price;
	}

	public void setPrice(final PriceMapi price) {
		this.price = price;
	}

	public List<PackagesCluster> getClusters() {
		return clusters;
	}

	/**
	 * Appends to the existing clusters list. Nothing here creates that list, so it must already be
	 * non-null when this is called.
	 */
	public void addCluster(final PackagesCluster cluster) {
		this.clusters.add(cluster);
	}

	public Integer getNumberOfNight() {
		return numberOfNight;
	}

	public void setNumberOfNight(final Integer numberOfNight) {
		this.numberOfNight = numberOfNight;
	}

	public void setIncludedServices(final List<TypeLabel> includedServices) {
		this.includedServices = includedServices;
	}

	public List<TypeLabel> getIncludedServices() {
		return includedServices;
	}
	

	/**
	 * Takes the flag from the first non-null item that has a price and ignores every later item. A
	 * null or empty list, or one where no item has a price, gives false. For example, [null, A(no
	 * price), B(final), C(not final)] returns true from B.
	 */
	public static boolean isFinalPrice(List<PackagesByNightGroup> items) {
		boolean isFinalPrice = false;
		if (items != null && !items.isEmpty()) {
			for (PackagesByNightGroup item : items) {
				if (item != null && item.getPrice() != null) {
					isFinalPrice = item.isFinalPrice();
					break;
				}
			}
		}
		return isFinalPrice;
	}

}
