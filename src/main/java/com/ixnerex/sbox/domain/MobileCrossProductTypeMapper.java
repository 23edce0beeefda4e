/*
 * Singleton that supplies the string alias for each product type in the mobile cross flow. Its
 * fillMap writes six fixed entries into whatever map the ProductTypeMapper base passes in.
 */
package com.ixnerex.sbox.domain;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

/**
 * Mapeo de los distintos productos que participan del Mobile Cross con sus Specs.
 *
 */
public class MobileCrossProductTypeMapper extends ProductTypeMapper {

    private static final MobileCrossProductTypeMapper INSTANCE = new MobileCrossProductTypeMapper();

    private MobileCrossProductTypeMapper() {
    }

    public static MobileCrossProductTypeMapper getInstance() {
        return INSTANCE;
    }

    @Override
    public void fillMap(Map<ProductType, String> aliasMap) {
        // Each put replaces any earlier value for the same key. Product types that are not listed
        // get no alias from this mapper.
        aliasMap.put(ProductType.HOTEL, "hotels");
        aliasMap.put(ProductType.FLIGHT, "flights");
        aliasMap.put(ProductType.CAR, "cars");
        aliasMap.put(ProductType.PACKAGE, "packages");
        aliasMap.put(ProductType.MY_DESPEGAR, "myDespegar");
        aliasMap.put(ProductType.DESTINATION_SERVICE, "destination-services");
    }

}
