/*
 * Contract for a named group of amenities, returning a list of any IAmenity subtype.
 */
package com.ixnerex.shopping.domain.amenities;

import java.util.List;

public interface IAmenityCategory {

    public String getCategoryName();

    public List<? extends IAmenity> getItems();
    
}
