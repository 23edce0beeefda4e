/*
 * Single shared mapper that fills a given map with one string key per product type, such as hotel,
 * flight and car. The private constructor means callers reach it only through getInstance.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

public class PriceAlertProductTypeMapper extends ProductTypeMapper {

    private static final PriceAlertProductTypeMapper INSTANCE = new PriceAlertProductTypeMapper();

    private PriceAlertProductTypeMapper(){

    }

    public static PriceAlertProductTypeMapper getInstance() {
        return INSTANCE;
    }

    @Override
    public void fillMap(Map<ProductType, String> productTypeMapping) {
        productTypeMapping.put(ProductType.HOTEL, "hotel");
        productTypeMapping.put(ProductType.FLIGHT, "flight");
        productTypeMapping.put(ProductType.CAR, "car");
        // PACKAGE maps to the plural "packages", unlike the singular keys around it, so the
        // strings cannot be derived from the enum names.
        productTypeMapping.put(ProductType.PACKAGE, "packages");
        productTypeMapping.put(ProductType.MY_DESPEGAR, "myDespegar");
        productTypeMapping.put(ProductType.DESTINATION_SERVICE, "destination-service");
    }
}
