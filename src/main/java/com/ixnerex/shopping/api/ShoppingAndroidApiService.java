/*
 * Base for shopping API services, with a helper that copies name and value pairs onto a request as
 * query parameters.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;

import java.util.List;

public abstract class ShoppingAndroidApiService extends AndroidApiService {

    protected void addQueryParams(HttpService service, List<NameValuePair> params) {
        // A null list adds nothing; pairs are added in list order, and repeated names are each
        // passed on.
        if (params != null) {
            for (NameValuePair param : params) {
                service.addQueryParameter(param.getName(), param.getValue());
            }
        }
    }
}
