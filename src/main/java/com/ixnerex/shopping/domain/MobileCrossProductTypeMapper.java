/*
 * Singleton that supplies the string aliases for six product types to the ProductTypeMapper base
 * class through fillMap.
 */
package com.ixnerex.shopping.domain;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

public class MobileCrossProductTypeMapper extends ProductTypeMapper {

	private MobileCrossProductTypeMapper() {
	}
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static final MobileCrossProductTypeMapper INSTANCE = new MobileCrossProductTypeMapper();
	
	public static MobileCrossProductTypeMapper getInstance() {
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
