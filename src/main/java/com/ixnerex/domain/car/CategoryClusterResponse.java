/*
 * Holds a car-category search result as read from JSON. Jackson fills each field through its
 * setter, using the snake_case key given by @JsonProperty where there is one. The getters return
 * the stored references as they are, and nothing here checks or derives a value, so an unset int
 * stays 0 and an unset reference stays null.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CategoryClusterResponse implements Serializable {

	/**
	 * Fixed serial id; changing it stops Java serialization from reading instances written with
	 * the old value.
	 */
	private static final long serialVersionUID = -5495463973428561106L;

	private List<CarCategoryItem> items;
	
	/**
	 * This int and the other int fields are primitives, so a key missing from the JSON leaves them
	 * at 0, which looks the same as a sent 0.
	 */
	@JsonProperty("search_hash")
	private int searchHash;
	
	@JsonProperty("search_version")
	private int searchVersion;
	
	@JsonProperty("local_currency")
	private String localCurrency;
	
	/**
	 * This is the list object Jackson built, kept by reference; callers that change it change this
	 * response.
	 */
	@JsonProperty("available_currencies")
	private List<String> availableCurrencies;
	
	@JsonProperty("pick_up_date")
	private Date pickUpDate;
	
	@JsonProperty("drop_off_date")
	private Date dropOffDate;
	
	@JsonProperty("max_installments")
	private int maxInstallments;
	
	
	public List<CarCategoryItem> getItems() {
		return items;
	}

	public void setItems(List<CarCategoryItem> items) {
		this.items = items;
	}

	public int getSearchHash() {
		return searchHash;
	}

	public void setSearchHash(int searchHash) {
		this.searchHash = searchHash;
	}

	public int getSearchVersion() {
		return searchVersion;
	}

	public void setSearchVersion(int searchVersion) {
		this.searchVersion = searchVersion;
	}

	public String getLocalCurrency() {
		return localCurrency;
	}

	public void setLocalCurrency(String localCurrency) {
		this.localCurrency = localCurrency;
	}

	public List<String> getAvailableCurrencies() {
		return availableCurrencies;
	}

	public void setAvailableCurrencies(List<String> availableCurrencies) {
		this.availableCurrencies = availableCurrencies;
	}

	public Date getPickUpDate() {
		return pickUpDate;
	}

	public void setPickUpDate(Date pickUpDate) {
		this.pickUpDate = pickUpDate;
	}

	public Date getDropOffDate() {
		return dropOffDate;
	}

	public void setDropOffDate(Date dropOffDate) {
		this.dropOffDate = dropOffDate;
	}

	public int getMaxInstallments() {
		return maxInstallments;
	}

	public void setMaxInstallments(int maxInstallments) {
		this.maxInstallments = maxInstallments;
	}

	@Override
	public String toString() {
		// Lists and dates are printed through their own toString, so the output grows with the
		// number of items.
		return "CategoryClusterResponse [items=" + items + ", searchHash="
				+ searchHash + ", searchVersion=" + searchVersion
				+ ", localCurrency=" + localCurrency
				+ ", availableCurrencies=" + availableCurrencies
				+ ", pickUpDate=" + pickUpDate + ", dropOffDate=" + dropOffDate
				+ ", maxInstallments=" + maxInstallments + "]";
	}

	

}
