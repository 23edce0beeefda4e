package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

/**
 * Product names the wishlist service uses; the same names pick the response subclass in
 * AbstractWishlistResponse.
 */
public class WishlistProductTypeMapper extends ProductTypeMapper {

	private static final WishlistProductTypeMapper INSTANCE = new WishlistProductTypeMapper();

	private WishlistProductTypeMapper() {
		super();
	}

	public static WishlistProductTypeMapper getInstance() {
		return INSTANCE;
	}

	@Override
	public void fillMap(Map<ProductType, String> aliasMap) {
		aliasMap.put(ProductType.HOTEL, "HOTEL");
		aliasMap.put(ProductType.FLIGHT, "FLIGHT");
	}
}
