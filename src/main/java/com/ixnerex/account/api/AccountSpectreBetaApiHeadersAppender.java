/*
 * Adds the base beta API headers to a request, then two optional headers from the account app
 * context: X-Version-Override and X-Test. Each header is added only when its value is non-null,
 * and each value is read again for every request. The class is used through one static instance.
 */
package com.ixnerex.account.api;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;

public class AccountSpectreBetaApiHeadersAppender extends MobileBetaApiHeadersAppender {

    private static final String X_TEST = "X-Test";
    private static final String X_VERSION_OVERRIDE = "X-Version-Override";
    
    private static AccountSpectreBetaApiHeadersAppender INSTANCE = new AccountSpectreBetaApiHeadersAppender();
    
    public static AccountSpectreBetaApiHeadersAppender get(){
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        
        super.beforeExecute(httpService);
        
        // The version override and the test value are checked separately, so either header can be
        // sent without the other.
        String xSessionOverrideValue = AccountAppModule.get().getAccountAppContext().getXVersionOverrideValue();
        if (xSessionOverrideValue != null) {
            httpService.addHeader(X_VERSION_OVERRIDE, xSessionOverrideValue);
        }
        
        String xTestValue = AccountAppModule.get().getAccountAppContext().getXTestHeaderValue();
        if(xTestValue != null){
            httpService.addHeader(X_TEST, xTestValue);
        }
        
    }

}
