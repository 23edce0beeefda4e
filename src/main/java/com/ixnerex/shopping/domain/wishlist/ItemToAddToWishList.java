package com.ixnerex.shopping.domain.wishlist;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The item sent to add to the wishlist: the product's id and the wishlist name of its product
 * type. Products that need more (flights) extend it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ItemToAddToWishList implements Serializable {

	private static final long serialVersionUID = 4116850093719377166L;

	private String id;

	@JsonProperty("product_type")
	private String productType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}
}
