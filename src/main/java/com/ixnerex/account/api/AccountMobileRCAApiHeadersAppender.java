/*
 * Runs the base RC API header step, then adds X-Version-Override from the account app context when
 * a value is set, reading that value fresh for each request. The class is reached through one
 * static instance.
 */
package com.ixnerex.account.api;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;

public class AccountMobileRCAApiHeadersAppender extends MobileRCApiHeadersAppender {

    private static final String X_VERSION_OVERRIDE = "X-Version-Override";
    
    private static AccountMobileRCAApiHeadersAppender INSTANCE = new AccountMobileRCAApiHeadersAppender();
    
    public static AccountMobileRCAApiHeadersAppender get(){
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);

        String xSessionOverrideValue = AccountAppModule.get().getAccountAppContext().getXVersionOverrideValue();
        // The header is added only for a non-null value, so when nothing is configured the request
        // keeps only the base headers.
        if (xSessionOverrideValue != null) {
            httpService.addHeader(X_VERSION_OVERRIDE, xSessionOverrideValue);
        }
    }

}
