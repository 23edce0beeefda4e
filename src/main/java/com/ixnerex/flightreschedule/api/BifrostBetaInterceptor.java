/*
 * Adds optional override and test headers to requests outside production. Each value is read from
 * the default shared preferences on every request, under the keys held in the two public
 * constants. A changed preference therefore takes effect on the next call without rebuilding the
 * client. Missing or blank values, and every value in production, become null, and the matching
 * header is left out.
 */
package com.ixnerex.flightreschedule.api;

import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

public class BifrostBetaInterceptor implements Interceptor {
	
    /**
     * These are preference keys, not header names; the headers sent are
     * BifrostHeaderContract.X_VERSION_OVERRIDE and X_TEST.
     */
    public static final String BIFROST_X_VERSION_OVERRIDE = "bifrostXVersionOverride";
    public static final String BIFROST_X_TEST = "bifrostXTest";

	@Override public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();

        okhttp3.Request.Builder builder = request.newBuilder();

        // Headers are only sent when a value is configured
        String xVersionOverrideValue = getXVersionOverrideValue();
        if (xVersionOverrideValue != null) {
            // addHeader appends, so a header of the same name already on the request is kept
            // alongside this one.
            builder.addHeader(BifrostHeaderContract.X_VERSION_OVERRIDE, xVersionOverrideValue);
        }
        String xTestHeaderValue = getXTestHeaderValue();
        if (xTestHeaderValue != null) {
            builder.addHeader(BifrostHeaderContract.X_TEST, xTestHeaderValue);
        }

        return chain.proceed(!(builder instanceof okhttp3.Request.Builder) ? builder.build() : OkHttp3Instrumentation.build(builder));
    }

	public String getXVersionOverrideValue(){
        String xSessionOverrideValue = null;
		if(!AbstractApplication.get().getAppContext().isProductionEnvironment()){
            xSessionOverrideValue = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(BIFROST_X_VERSION_OVERRIDE, null);
            // Blank strings such as "" or "  " are turned into null so that no empty header is
            // sent.
            xSessionOverrideValue = !StringUtils.isNotBlank(xSessionOverrideValue) ? null : xSessionOverrideValue;
        }
		return xSessionOverrideValue;
	}

	public String getXTestHeaderValue(){
        String xTestHeaderValue = null;
		if(!AbstractApplication.get().getAppContext().isProductionEnvironment()){
            xTestHeaderValue = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(BIFROST_X_TEST, null);
            xTestHeaderValue = !StringUtils.isNotBlank(xTestHeaderValue) ? null : xTestHeaderValue;
        }
		return xTestHeaderValue;
	}
}
