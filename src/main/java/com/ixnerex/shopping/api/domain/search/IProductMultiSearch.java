/*
 * Groups several product searches under one search id.
 */
package com.ixnerex.shopping.api.domain.search;

import java.util.List;

public interface IProductMultiSearch extends ISearch {

    /**
     * The bounded wildcard lets implementations return a list of their own IProductSearch subtype.
     */
    List<? extends IProductSearch> getProductSearchList();
    
}
