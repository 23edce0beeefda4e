/*
 * A full product search that combines id, origin, destination and date range.
 */
package com.ixnerex.shopping.api.domain.search;

public interface IProductSearch extends ISearch, IFromSearch, IDestinationSearch, IDateSearch {
    
}
