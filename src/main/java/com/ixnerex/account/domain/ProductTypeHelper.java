/*
 * Offers shared ProductType lists for flight, hotel, a third single type, and hotel plus flight,
 * as interface constants.
 */
package com.ixnerex.account.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;

import java.util.Collections;
import java.util.List;

public interface ProductTypeHelper {

    /**
     * Each list is wrapped with Collections.unmodifiableList, so callers that add or remove
     * entries get UnsupportedOperationException.
     */
    static final List<ProductType> PRODUCTS_FLIGHT = Collections.unmodifiableList(Lists.newArrayList(
            ProductType.FLIGHT));
    static final List<ProductType> PRODUCTS_HOTEL = Collections.unmodifiableList(Lists.newArrayList(
            ProductType.HOTEL));
    static final List<ProductType> PRODUCTS_MYDESPEGAR = Collections.unmodifiableList(Lists.newArrayList(
            ProductType.MY_DESPEGAR));
    static final List<ProductType> PRODUCTS_HOTEL_AND_FLIGHT = Collections.unmodifiableList(Lists.newArrayList(
            ProductType.HOTEL,
            ProductType.FLIGHT));

}
