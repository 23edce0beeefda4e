/*
 * Adds lang and country query parameters to every outgoing request, along with fixed JSON, API
 * key, client and session headers. Values are read per request, so changes to the user session,
 * site or tracker id apply from the next call.
 */
package com.ixnerex.flightreschedule.api;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.java.utils.EncryptionUtils;
import com.ixnerex.context.InstallationContext;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

public class BifrostInterceptor implements Interceptor {

	@Override
	public okhttp3.Response intercept(Chain chain) throws IOException {
		okhttp3.Request original = chain.request();

		// Query parameters are appended, so a request that already has lang or country ends up
		// carrying both values.
		HttpUrl url = original.url().newBuilder().addQueryParameter(BifrostHeaderContract.LANG, CoreAndroidApplication.get().getLanguage()).addQueryParameter(BifrostHeaderContract.COUNTRY, CoreAndroidApplication.get().getSite()).build();

		// The API key is Base64-decoded from a stored constant on each request. The session token
		// comes from getTokenLevelTwo of the current user.
		okhttp3.Request.Builder builder = original.newBuilder().addHeader(BifrostHeaderContract.ACCEPT, "application/json").addHeader(BifrostHeaderContract.CONTENT_TYPE, "application/json").addHeader(BifrostHeaderContract.X_API_KEY, EncryptionUtils.decodeFromBase64("NDU1IMWySJhiBTP5SKa7INzwLDP6URzoWPCyNbS6VRC=")).addHeader(BifrostHeaderContract.X_API_PUBLIC, "true").addHeader(BifrostHeaderContract.X_CLIENT, "android").addHeader(BifrostHeaderContract.X_SESSION_TOKEN, AccountApi.get().getDespegarUserManager().getCurrentUser().getTokenLevelTwo()).addHeader(BifrostHeaderContract.X_UPA_ID, UpaContext.get().getUpaTrackerId()).addHeader(BifrostHeaderContract.X_UOW, InstallationContext.get().getUow()).url(url);

		return chain.proceed(!(builder instanceof Request.Builder) ? builder.build() : OkHttp3Instrumentation.build(builder));

	}

}
