package com.ixnerex.shopping.domain.wishlist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The id of a wishlist entry, as the service answers when an item is added or looked up.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WishListItemId implements Serializable {

	private static final long serialVersionUID = -5573117300217917390L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
