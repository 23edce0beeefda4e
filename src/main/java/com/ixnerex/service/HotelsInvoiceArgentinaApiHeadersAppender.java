/*
 * Request processor that adds the ApiV1 headers through its parent and then a version-override
 * header with a fixed value. It is a singleton and is used by HotelsApiServer.INVOICE_ARGENTINA.
 */
package com.ixnerex.service;

import com.ixnerex.commons.java.http.HttpService;

public class HotelsInvoiceArgentinaApiHeadersAppender extends ApiV1HeadersAppender{
	public static final String X_VERSION_OVERRIDE_VALUE = "chas-hotel=beta|hsm=beta";

	public static final String X_VERSION_OVERRIDE_NAME = "X-Version-Override";

	private static final HotelsInvoiceArgentinaApiHeadersAppender INSTANCE = new HotelsInvoiceArgentinaApiHeadersAppender();

	public static HotelsInvoiceArgentinaApiHeadersAppender get(){
		return INSTANCE;
	}

	@Override
	public void beforeExecute(HttpService webService) {
		// The parent headers are added first, and the override header is added after them.
		super.beforeExecute(webService);
		webService.addHeader(X_VERSION_OVERRIDE_NAME, X_VERSION_OVERRIDE_VALUE);
	}
}
