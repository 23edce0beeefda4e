/*
 * Singleton ProductTypeMapper that supplies tracking labels for three product types.
 */
package com.ixnerex.sbox.analytics;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

/**
 * @see ProductType
 */
public class ProductTypeTrackingMapper extends ProductTypeMapper {
	
	/**
	 * Built once when the class loads; the private constructor leaves this as the only instance.
	 */
	private static final ProductTypeTrackingMapper INSTANCE = new ProductTypeTrackingMapper();

	private ProductTypeTrackingMapper() {
		// Private constructor for singleton pattern
	}

	public static ProductTypeTrackingMapper getInstance() {
		return INSTANCE;
	}

	/**
	 * Only FLIGHT, PACKAGE and HOTEL get an entry, and any other ProductType is left out of
	 * aliasMap. put overwrites any label already stored for these keys.
	 */
	@Override
	public void fillMap(Map<ProductType, String> aliasMap) {
		aliasMap.put(ProductType.FLIGHT, "Flights");
		aliasMap.put(ProductType.PACKAGE, "Packages");
		aliasMap.put(ProductType.HOTEL, "Hotels");
	}

	
}
