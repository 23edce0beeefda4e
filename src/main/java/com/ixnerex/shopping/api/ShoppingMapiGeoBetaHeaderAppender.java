/*
 * Singleton header appender that adds the standard mobile API headers and then an
 * X-Version-Override header set to mapi-geo=beta.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class ShoppingMapiGeoBetaHeaderAppender extends MobileApiHeadersAppender {
    
    private static final ShoppingMapiGeoBetaHeaderAppender INSTANCE = new ShoppingMapiGeoBetaHeaderAppender();

    public static final ShoppingMapiGeoBetaHeaderAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService service) {
        // super runs first, so the override header is added after the base headers.
        super.beforeExecute(service);
        
        service.addHeader("X-Version-Override", "mapi-geo=beta");
    }

}
