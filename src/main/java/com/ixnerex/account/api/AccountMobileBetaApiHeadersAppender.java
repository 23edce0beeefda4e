/*
 * Adds the base beta API headers to each request, then an X-Version-Override header whenever the
 * account app context provides a value for it. The class is used through one shared instance.
 */
package com.ixnerex.account.api;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;

public class AccountMobileBetaApiHeadersAppender extends MobileBetaApiHeadersAppender {

    private static final String X_VERSION_OVERRIDE = "X-Version-Override";
	private static final AccountMobileBetaApiHeadersAppender INSTANCE = new AccountMobileBetaApiHeadersAppender();

	public static AccountMobileBetaApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	public void beforeExecute(HttpService httpService) {
	    
	    super.beforeExecute(httpService);
	    
	    //Override the X-Version header with the configured value.
		String xSessionOverrideValue = AccountAppModule.get().getAccountAppContext().getXVersionOverrideValue();
		// The value is read again for every request; a null value means the header is left out,
		// but an empty string is still sent.
		if(xSessionOverrideValue != null){
	        httpService.addHeader(X_VERSION_OVERRIDE, xSessionOverrideValue);
	    }
		
	}

}
