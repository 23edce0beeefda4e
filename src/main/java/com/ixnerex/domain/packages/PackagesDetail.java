/*
 * Holds the full detail of one package and the search that produced it, including hotel,
 * itinerary, price, availability and alerts. isFinalPrice asks the price, hasAlternatives checks
 * whether the alternatives list is non-empty, and hasFLightChanged scans the alert summary.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.hotel.PackageHotelMapiDetail;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackagesDetail implements Serializable {

	private static final long serialVersionUID = -1236784829262867077L;

	@JsonProperty("product_id")
	private String productId;
	private String id;
	private PackageHotelMapiDetail hotel;
	@JsonProperty("included_services")
	private List<TypeLabel> includedServices;
	private PriceMapi price;
	@JsonProperty("itinerary")
	private PackageItinerary packageItinerary;
	@JsonProperty("search_hash")
	private String searchHash;
	@JsonProperty("alerts_summary")
	private List<PackagesAlert> alertsSummary;
	private Boolean available;
	private List<PackagesAlternative> alternatives;
	private PackagesDetailSearch search;

	/**
	 * price is dereferenced without a check, so it must be set before this is called.
	 */
	public boolean isFinalPrice() {
		return this.price.isFinalPrice();
	}

	/**
	 * A null list and an empty list both count as having no alternatives.
	 */
	public boolean hasAlternatives() {
		return this.alternatives != null && !this.alternatives.isEmpty();
	}

	/**
	 * Stops at the first alert that reports a flight change and returns true. A null summary gives
	 * false. Each entry is called directly, so the list is expected to hold no null alerts.
	 */
	public boolean hasFLightChanged() {
		boolean hasFlightChanged = false;
		if (this.alertsSummary != null) {
			for (PackagesAlert packagesAlert : alertsSummary) {
				if (packagesAlert.hasFlightChanged()) {
					hasFlightChanged = true;
					break;
				}
			}
		}
		return hasFlightChanged;
	}

	public PackageHotelMapiDetail getHotel() {
		return hotel;
	}

	public String getId() {
		return id;
	}

	public List<TypeLabel> getIncludedServices() {
		return includedServices;
	}

	public PackageItinerary getPackageItinerary() {
		return packageItinerary;
	}

	public PriceMapi getPrice() {
		return price;
	}

	public String getSearchHash() {
		return searchHash;
	}

	public void setAvailable(Boolean available) {
		this.available = available;
	}

	public void setHotel(PackageHotelMapiDetail hotel) {
		this.hotel = hotel;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIncludedServices(List<TypeLabel> includedServices) {
		this.includedServices = includedServices;
	}

	public void setPackageItinerary(PackageItinerary packageItinerary) {
		this.packageItinerary = packageItinerary;
	}

	public void setPrice(PriceMapi price) {
		this.price = price;
	}

	public void setSearchHash(String searchHash) {
		this.searchHash = searchHash;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * Unboxes the Boolean field, so available must be set before this is called.
	 */
	public boolean isAvailable() {
		return this.available;
	}

	public List<PackagesAlternative> getAlternatives() {
		return alternatives;
	}

	public void setAlternatives(List<PackagesAlternative> alternatives) {
		this.alternatives = alternatives;
	}

	public PackagesDetailSearch getSearch() {
		return search;
	}
}
