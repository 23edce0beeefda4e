/*
 * Holds the car offer being checked out: its category, provider, pick-up and drop-off dates,
 * offices, rental time and flags about price and insurance. Jackson fills it from JSON. The date
 * setters take the raw text and parse it through DateUtils, so the getters return a Date while the
 * setters accept a String. setOffices also numbers each office by its position in the list.
 */
package com.ixnerex.domain.car;

import com.ixnerex.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CheckoutItem implements Serializable {

	private static final long serialVersionUID = -9097391396612370186L;

	@JsonProperty("category_group")
	private CategoryGroup categoryGroup;

	@JsonProperty("pick_up_date")
	private Date pickUpDate;

	@JsonProperty("drop_off_date")
	private Date dropOffDate;

	@JsonProperty("car_provider")
	private CarProvider carProvider;

	private int hash;

	/**
	 * Kept exactly as received; nothing in this class reads or decodes it.
	 */
	@JsonProperty("encoded_cluster_item")
	private String encodedClusterItem;

	private List<Office> offices;

	@JsonProperty("rental_time")
	private RentalTime rentalTime;

	@JsonProperty("original_price_has_changed")
	private boolean originalPriceHasChanged;

	@JsonProperty("contains_insurance")
	private boolean containsInsurance;

	public CategoryGroup getCategoryGroup() {
		return categoryGroup;
	}

	public void setCategoryGroup(CategoryGroup categoryGroup) {
		this.categoryGroup = categoryGroup;
	}

	public Date getPickUpDate() {
		return pickUpDate;
	}

	/**
	 * The setter takes a String while the getter returns a Date, so the stored value is whatever
	 * DateUtils.parseApiResponseDate returns for that text; setDropOffDate works the same way.
	 */
	public void setPickUpDate(String pickUpDate) {
		this.pickUpDate = DateUtils.parseApiResponseDate(pickUpDate);
	}

	public Date getDropOffDate() {
		return dropOffDate;
	}

	public void setDropOffDate(String dropOffDate) {
		this.dropOffDate = DateUtils.parseApiResponseDate(dropOffDate);
	}

	public CarProvider getCarProvider() {
		return carProvider;
	}

	public void setCarProvider(CarProvider carProvider) {
		this.carProvider = carProvider;
	}

	public int getHash() {
		return hash;
	}

	public void setHash(int hash) {
		this.hash = hash;
	}

	public String getEncodedClusterItem() {
		return encodedClusterItem;
	}

	public void setEncodedClusterItem(String encodedClusterItem) {
		this.encodedClusterItem = encodedClusterItem;
	}

	public List<Office> getOffices() {
		return offices;
	}

	/**
	 * Stores the caller's list itself and writes the numbers into the same Office objects, so
	 * anyone else holding them sees the change. Three offices get 1, 2 and 3 in list order, and a
	 * later call renumbers them. A null list is stored with no numbering. Reordering the list
	 * returned by getOffices afterwards does not renumber the offices.
	 */
	public void setOffices(List<Office> offices) {
		this.offices = offices;

		// Numeramos las oficinas en orden, empezando en 1
		if (offices != null) {
			int size = offices.size();
			for (int i = 0; i < size; i++) {
				offices.get(i).setNumber(i + 1);
			}
		}
	}

	public RentalTime getRentalTime() {
		return rentalTime;
	}

	public void setRentalTime(RentalTime rentalTime) {
		this.rentalTime = rentalTime;
	}

	public boolean isOriginalPriceHasChanged() {
		return originalPriceHasChanged;
	}

	public void setOriginalPriceHasChanged(boolean originalPriceHasChanged) {
		this.originalPriceHasChanged = originalPriceHasChanged;
	}

	public boolean isContainsInsurance() {
		return containsInsurance;
	}

	public void setContainsInsurance(boolean containsInsurance) {
		this.containsInsurance = containsInsurance;
	}

	@Override
	public String toString() {
		// Nested objects and the office list are printed through their own toString.
		return "CheckoutItem [categoryGroup=" + categoryGroup + ", pickUpDate="
				+ pickUpDate + ", dropOffDate=" + dropOffDate
				+ ", carProvider=" + carProvider + ", hash=" + hash
				+ ", encodedClusterItem=" + encodedClusterItem + ", offices="
				+ offices + ", rentalTime=" + rentalTime
				+ ", originalPriceHasChanged=" + originalPriceHasChanged
				+ ", containsInsurance=" + containsInsurance + "]";
	}

}
