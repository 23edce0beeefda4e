/*
 * Maps the three tab product types to their label string resources. Any other type logs a warning
 * and gets null.
 */
package com.ixnerex.promotions.ui.list;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.R;

import java.util.Map;

public class PromotionsTabProductTypeMapper {

	private PromotionsTabProductTypeMapper() {

	}

	/**
	 * Insertion-ordered map built once in the static block. Lookups do not depend on that order.
	 */
	private static final Map<ProductType, Integer> aliasMap;
	static {
		aliasMap = Maps.newLinkedHashMap();
		aliasMap.put(ProductType.HOTEL, R.string.prmTabHotelLabel);
		aliasMap.put(ProductType.CAR, R.string.prmTabCarLabel);
		aliasMap.put(ProductType.FLIGHT, R.string.prmTabFlightLabel);
	}

	public static Integer getProductAlias(ProductType productType) {
		Integer alias = aliasMap.get(productType);
		// The warning is logged, but null is still returned to the caller, such as the pager's
		// title lookup.
		if( alias == null ) {
			AbstractApplication.get().getExceptionHandler().logWarningException("Product alias not found for productType ["+ productType +"] on "+ PromotionsTabProductTypeMapper.class.getSimpleName());
		}
		return alias;
	}
}
