/*
 * A single shared instance fills the map its base class asks for, with one fixed name for each
 * listed ProductType. Product types left out of fillMap get no entry here.
 */
package com.ixnerex.promotions.service;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

/**
 * Product names of the coupons service (mapi-coupons), the same ones checkout sends when it
 * validates a coupon.
 */
public class DiscountProductTypeMapper extends ProductTypeMapper {

	private static final DiscountProductTypeMapper INSTANCE = new DiscountProductTypeMapper();

	/**
	 * Private, so every caller goes through getInstance and shares the instance built when the
	 * class loads.
	 */
	private DiscountProductTypeMapper() {
	}

	public static DiscountProductTypeMapper getInstance() {
		return INSTANCE;
	}

	@Override
	public void fillMap(Map<ProductType, String> aliasMap) {
		aliasMap.put(ProductType.HOTEL, "hotels");
		aliasMap.put(ProductType.FLIGHT, "flights");
		aliasMap.put(ProductType.CAR, "cars");
		aliasMap.put(ProductType.PACKAGE, "packages");
		aliasMap.put(ProductType.MY_DESPEGAR, "myDespegar");
		aliasMap.put(ProductType.DESTINATION_SERVICE, "destination-services");
	}
}
