/*
 * Name and value pair used for query parameters and search facets.
 */
package com.ixnerex.shopping.api;

public interface NameValuePair {
    
    public String getName();

    public String getValue();

}
