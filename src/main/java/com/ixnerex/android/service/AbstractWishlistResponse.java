/*
 * Serializable base for wishlist items read from JSON, holding the id, product type and creation
 * date shared by the hotel and flight subclasses.
 */
package com.ixnerex.android.service;

import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * Jackson reads product_type to pick the subclass (HOTEL or FLIGHT); visible=true also leaves that
 * value in the productType field.
 */
@JsonSubTypes({ @JsonSubTypes.Type(name = "HOTEL", value = HotelWishlistItemResponse.class),
		@JsonSubTypes.Type(name = "FLIGHT", value = FlightWishlistItemResponse.class) })
@JsonTypeInfo(property = "product_type", include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, visible = true)
public class AbstractWishlistResponse implements Serializable {

	private static final long serialVersionUID = -4223177770886943656L;

	@JsonProperty("product_type")
	private String productType;

	private String id;

	@JsonProperty("creation_date")
	private Date creationDate;

	public void setProductType(String productType) {
		this.productType = productType;
	}

	// The raw string is kept, and each call maps it to the enum through findByMyDespegarName.
	public ProductType getProductType() {
		return ProductType.findByMyDespegarName(productType);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	// The setter accepts text and stores the result of DateUtils.parseMapiCreationDate, so the
	// getter returns the parsed Date.
	public void setCreationDate(String creationDate) {
		this.creationDate = DateUtils.parseMapiCreationDate(creationDate);
	}

	public Date getCreationDate() {
		return creationDate;
	}

}
