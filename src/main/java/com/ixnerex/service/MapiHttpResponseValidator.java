/*
 * Validates responses from the legacy services. A failed response goes to the parent validator,
 * which works with the error code lists built here. On a successful response it reads the token
 * time-to-live header and saves an absolute expiry time, in milliseconds, to shared preferences. A
 * missing or non-numeric header never fails the response.
 */
package com.ixnerex.service;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.core.api.AbstractMapiHttpResponseValidator;
import com.ixnerex.core.exception.CoreAndroidErrorCode;
import com.ixnerex.exception.AndroidErrorCode;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;

public class MapiHttpResponseValidator extends AbstractMapiHttpResponseValidator{
	
	/**
	 * Public so other code can read the saved expiry, stored as epoch milliseconds.
	 */
	public static final String TOKEN_EXPIRATION_TIME_PREFERENCE = "login.tokenExpirationTime";
	
	private static final String X_TIME_TO_LIVE_HEADER = "X-Time-To-Live";
	
	private static final Logger LOGGER = LoggerUtils.getLogger(MapiHttpResponseValidator.class);
	
	private static final MapiHttpResponseValidator INSTANCE = new MapiHttpResponseValidator();
	
	public static MapiHttpResponseValidator get(){
		return INSTANCE;
	}
	
	@Override
	protected void validateResponse(final HttpResponseWrapper httpResponseApacheWrapper) {
		if(!httpResponseApacheWrapper.isSuccess()){
			super.validateResponse(httpResponseApacheWrapper);
		}else{
			final String tokenTTLHeader = httpResponseApacheWrapper.getHeader(X_TIME_TO_LIVE_HEADER);
			// Without the header the saved expiry is left as it was.
			if(tokenTTLHeader != null){
				LOGGER.debug("The response have a " + X_TIME_TO_LIVE_HEADER + " header: " + tokenTTLHeader);
				try {
					// The header holds the token time to live in seconds
					final long tokenTTL = Long.parseLong(tokenTTLHeader);
					// The expiry is the current time plus the TTL in milliseconds. A header of
					// "3600" read at time T saves T + 3,600,000.
					SharedPreferencesUtils.savePreference(TOKEN_EXPIRATION_TIME_PREFERENCE, Calendar.getInstance().getTimeInMillis() + tokenTTL * 1000);
				}catch (NumberFormatException e) {
					// A non-numeric value is reported as a handled exception, the response still
					// passes, and the old expiry stays in place.
					AppLibApplication.get().getExceptionHandler().logHandledException(e);
				}
			}else{
				LOGGER.debug("The response doesn't have a " + X_TIME_TO_LIVE_HEADER + " header.");
			}
		}
	}

	/**
	 * The legacy services have no module of their own: every code is a generic one.
	 */
	@Override
	protected List<? extends ErrorCode> getModuleErrorCode() {
		return Lists.newArrayList();
	}

    @Override
	protected List<? extends ErrorCode> getErrorCodes() {
		// A new list is built on each call, with the app codes first and the core codes after
		// them.
		final List<ErrorCode> errorCodes = Lists.newArrayList(AndroidErrorCode.values());
		errorCodes.addAll(Arrays.asList(CoreAndroidErrorCode.values()));
		return errorCodes;
	}
}
