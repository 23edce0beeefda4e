/*
 * A mock header name with its possible values; "NONE" is the default.
 */
package com.ixnerex.checkout.api;

import java.util.List;

public interface CheckoutMockHeader {


    public String DEFAULT_VALUE = "NONE";


    public String getHeader();

    public List<String> getValues();


}
