/*
 * Provides a shared read-only list holding only the flight product type; adding to it throws
 * UnsupportedOperationException.
 */
package com.ixnerex.travelkit.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;

import java.util.Collections;
import java.util.List;

public interface ProductTypeHelper {

    static final List<ProductType> PRODUCTS_FLIGHT = Collections.unmodifiableList(Lists.newArrayList(ProductType.FLIGHT));

}
