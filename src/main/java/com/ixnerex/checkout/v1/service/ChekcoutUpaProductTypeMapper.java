/*
 * Supplies the path alias for each product type on the UPA side as one shared instance, whose
 * fillMap writes six entries into the map supplied by the base class.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

public class ChekcoutUpaProductTypeMapper extends ProductTypeMapper {

	private final static ChekcoutUpaProductTypeMapper INSTANCE = new ChekcoutUpaProductTypeMapper();

	private ChekcoutUpaProductTypeMapper() {
		super();
	}

	public static ChekcoutUpaProductTypeMapper getInstance() {
		return INSTANCE;
	}

	@Override
	public void fillMap(Map<ProductType, String> aliasMap) {
		aliasMap.put(ProductType.HOTEL, "hotels");
		aliasMap.put(ProductType.FLIGHT, "flights");
		aliasMap.put(ProductType.CAR, "cars");
		// PACKAGE and DESTINATION_SERVICE get different aliases here than in the mobile mapper,
		// and INSURANCE is mapped only here.
		aliasMap.put(ProductType.PACKAGE, "combinedproducts");
		aliasMap.put(ProductType.INSURANCE, "insurance");
        aliasMap.put(ProductType.DESTINATION_SERVICE, "activities");
	}

}
