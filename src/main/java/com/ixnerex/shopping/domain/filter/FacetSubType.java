/*
 * Lists the duration and price subtypes and resolves one from a string ignoring case, returning
 * null when none matches.
 */
package com.ixnerex.shopping.domain.filter;

public enum FacetSubType {

    
    DURATION, PRICE;

    public static FacetSubType findByNameIgnoreCase(String subType) {
       for(FacetSubType type:FacetSubType.values()){
           if (type.name().equalsIgnoreCase(subType)) {
               return type;
           }
       }
        return null;
    }
}
