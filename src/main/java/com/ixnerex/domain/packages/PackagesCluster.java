/*
 * Represents a cluster of package offers that share a hotel type, star rating, meal plan and
 * price, and holds the package items belonging to it. The meal plan arrives as a string and is
 * resolved to a MealPlan by name. Final-price checks defer to the PriceMapi, per cluster or across
 * a list.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackagesCluster implements Serializable {

	private static final long serialVersionUID = -6539727492959551246L;

	@JsonProperty("cluster_id")
	private String clusterId;
	@JsonProperty("hotel_type")
	private String hotelType;
	private String stars;
	@JsonProperty("included_services")
	private List<TypeLabel> includedServices;
	@JsonProperty("meal_plan")
	private MealPlan mealPlan;
	private List<PackageItem> packages;

	private PriceMapi price;
	
	/**
	 * Reads price directly, so a cluster without a price cannot be asked; the static check below
	 * skips such clusters.
	 */
	public boolean isFinalPrice(){
		return this.price.isFinalPrice();
	}

	public String getStars() {
		return stars;
	}

	public void setStars(final String stars) {
		this.stars = stars;
	}

	public PriceMapi getPrice() {
		return price;
	}

	public void setPrice(final PriceMapi price) {
		this.price = price;
	}

	/**
	 * Appends to the existing packages list, so setPackages or deserialization must supply a
	 * non-null list first.
	 */
	public void addPackage(final PackageItem alternativesOption) {
		this.packages.add(alternativesOption);
	}

	public List<TypeLabel> getIncludedServices() {
		return includedServices;
	}

	public void setIncludedServices(final List<TypeLabel> includedServices) {
		this.includedServices = includedServices;
	}

	public MealPlan getMealPlan() {
		return mealPlan;
	}

	/**
	 * Stores whatever MealPlan.findByName returns for the given string, not the string itself.
	 */
	public void setMealPlan(final String mealPlan) {
		this.mealPlan = MealPlan.findByName(mealPlan);
	}

	public String getClusterId() {
		return clusterId;
	}

	public void setClusterId(final String clusterId) {
		this.clusterId = clusterId;
	}

	public List<PackageItem> getPackages() {
		return packages;
	}

	public void setPackages(final List<PackageItem> packages) {
		this.packages = packages;
	}

	public String getHotelType() {
		return hotelType;
	}

	public void setHotelType(final String hotelType) {
		this.hotelType = hotelType;
	}
	
	/**
	 * Returns false as soon as any priced cluster is not final. It returns true only when at least
	 * one cluster has a price and every priced cluster is final. Null items and clusters without a
	 * price are skipped. For example, [A(final), null, B(not final)] gives false, [A(final), C(no
	 * price)] gives true and [C(no price)] gives false.
	 */
	public static boolean isFinalPrice(List<PackagesCluster> clusters) {
		boolean isFinalPrice = false;
		if (clusters != null && !clusters.isEmpty()) {
			for (PackagesCluster item : clusters) {
				if (item != null && item.getPrice()!=null) {
					isFinalPrice = item.isFinalPrice();
					if(!isFinalPrice){
						return false;
					}
				}
			}
		}
		return isFinalPrice;
	}

}
