/*
 * Reads one hotel entry of the wishlist service's answer and turns it into a HotelWishlistProduct.
 * Jackson fills the inherited entry fields and the nested HotelProduct. getHotelWishlistProduct
 * then copies both into a new object on each call.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A wishlist entry whose product_type is HOTEL; the hotel comes nested under "product".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotelWishlistItemResponse extends AbstractWishlistResponse {

	private static final long serialVersionUID = 5683045516903585617L;

	private HotelProduct product;

	public HotelProduct getProduct() {
		return product;
	}

	public void setProduct(HotelProduct product) {
		this.product = product;
	}

	/**
	 * The product must be present; its id must be numeric.
	 */
	public HotelWishlistProduct getHotelWishlistProduct() {
		HotelWishlistProduct hotelWishlistProduct = new HotelWishlistProduct();
		hotelWishlistProduct.setId(getId());
		hotelWishlistProduct.setCreationDate(getCreationDate());
		hotelWishlistProduct.setProductType(getProductType());
		// The text id becomes a long; for example, "123" gives 123L. A null or non-numeric id
		// throws NumberFormatException.
		hotelWishlistProduct.setHotelId(Long.valueOf(product.getId()));
		hotelWishlistProduct.setName(product.getName());
		// The main_picture value is stored as the product's media key.
		hotelWishlistProduct.setMediaKey(product.getMainPicture());
		hotelWishlistProduct.setStars(product.getStars());
		hotelWishlistProduct.setCity(product.getCity());
		return hotelWishlistProduct;
	}

	/**
	 * The hotel as nested under product, with getters only.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class HotelProduct implements Serializable {

		private static final long serialVersionUID = 1722089136212394587L;

		private String id;
		private String name;

		@JsonProperty("main_picture")
		private String mainPicture;

		/**
		 * A primitive int, so a missing stars key reads as 0.
		 */
		private int stars;
		private CityMapi city;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getMainPicture() {
			return mainPicture;
		}

		public int getStars() {
			return stars;
		}

		public CityMapi getCity() {
			return city;
		}
	}
}
