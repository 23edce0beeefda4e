/*
 * Read-only contract for an airport offered in cross-selling, exposing a code and a name.
 */
package com.ixnerex.shopping.api.domain.cross;

public interface ICrossSellingAirport {

    String getCode();
    String getName();
}
