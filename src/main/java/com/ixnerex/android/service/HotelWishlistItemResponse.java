/*
 * JSON model of a hotel wishlist entry, selected by Jackson for product_type HOTEL.
 * getHotelWishlistProduct copies the shared header fields and the hotel's id, name, main picture,
 * stars and city into a HotelWishlistProduct. It reads product directly, so product must have been
 * set first.
 */
package com.ixnerex.android.service;

import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.mydespegar.hotels.HotelWishlistProduct;

import java.io.Serializable;

public class HotelWishlistItemResponse extends AbstractWishlistResponse implements Serializable {
    
	private static final long serialVersionUID = 5683045516903585617L;
	
	/**
	 * This field is write-only from outside and is read only by getHotelWishlistProduct.
	 */
	private HotelMapi product;
    
    public void setProduct(HotelMapi product) {
        this.product = product;
    }
    
    public HotelWishlistProduct getHotelWishlistProduct(){
        final HotelWishlistProduct hotelWishlistProduct = new HotelWishlistProduct();

        hotelWishlistProduct.setId(getId());
        hotelWishlistProduct.setCreationDate(getCreationDate());
        // The product type is converted between the two enums by constant name, as in the flight
        // response.
        hotelWishlistProduct.setProductType(com.ixnerex.core.domain.ProductType.valueOf(getProductType().name()));
        // The hotel id is converted with Long.valueOf before it is stored.
        hotelWishlistProduct.setHotelId(Long.valueOf(product.getId()));
        hotelWishlistProduct.setName(product.getName());
        hotelWishlistProduct.setMediaKey(product.getMainPicture());
        hotelWishlistProduct.setStars(product.getStars());
        hotelWishlistProduct.setCity(product.getCity());
        
        return hotelWishlistProduct;
    }
    
}
