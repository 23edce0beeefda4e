package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Date;

/**
 * An entry of the user's wishlist: its id (used to remove it), when it was added and the product
 * type it belongs to. Each product adds what its row shows.
 */
public abstract class AbstractWishlistProduct implements Serializable {

	private static final long serialVersionUID = -1542208914773880373L;

	private String id;
	private Date creationDate;
	private ProductType productType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public ProductType getProductType() {
		return productType;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}
}
