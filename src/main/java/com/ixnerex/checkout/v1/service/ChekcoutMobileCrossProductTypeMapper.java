/*
 * Supplies the path alias for each product type on the mobile API as one shared instance, whose
 * fillMap writes six entries into the map the base class passes in.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

public class ChekcoutMobileCrossProductTypeMapper extends ProductTypeMapper {

	private final static ChekcoutMobileCrossProductTypeMapper INSTANCE = new ChekcoutMobileCrossProductTypeMapper();

	private ChekcoutMobileCrossProductTypeMapper() {
		super();
	}

	public static ChekcoutMobileCrossProductTypeMapper getInstance() {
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
