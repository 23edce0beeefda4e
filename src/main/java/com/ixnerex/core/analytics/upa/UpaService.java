/*
 * HTTP client for the UPA tracker. Each call creates a GET request to a fixed server, adds query
 * parameters built by UpaUtils and executes it. getUpaTrackerId parses the JSON body into
 * UpaResponse and returns its id. The tracking calls ignore whatever execute returns. Mocking is
 * disabled and UpaResponseProcessor is the only processor, so every request uses SSL and logs its
 * status.
 */
package com.ixnerex.core.analytics.upa;

import com.ixnerex.android.annotations.Internal;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.DefaultServer;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.mock.AbstractMockHttpService;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.service.UserAgentGenerator;

import java.util.List;
import java.util.Map;

public class UpaService extends AndroidApiService {

	private static final Server SERVER_URL = new DefaultServer("tracker.example/t");

	public String getUpaTrackerId() {
		HttpService httpService = newGetService();
		// This is the network call that UpaContext falls back to when no id is cached or stored.
		UpaResponse upaResponse = httpService.execute(new JsonObjectMapperParser<UpaResponse>(UpaResponse.class));
		return upaResponse.getId();
	}

	@Internal
	public void trackAppOpen(final String countryCode, final String appStartedUri, String referrer, final String socialId,
			final String openAppId) {
		HttpService httpService = newGetService();

		// The user agent string is derived from the country code alone.
		String userAgent = UserAgentGenerator.buildUserAgentParameters(countryCode);
		httpService.setUserAgent(userAgent);

		// isAdjust is false, so the filter value goes under the event key rather than upa_event.
		// Building this map reads the tracker id through UpaContext, which can trigger a network
		// call for the id before this request is sent.
		Map<String, String> commonParameters = UpaUtils.buildOpenAppParameters(countryCode, appStartedUri, referrer,
				false, socialId, openAppId);
		addQueryParameters(httpService, commonParameters);

		httpService.execute();
	}
	
	public void trackFlowEvent(final String countryCode, final String flow, final String product, final String socialId, Map<String, String> customParameters) {
		HttpService httpService = newGetService();
		setCommonParameters(httpService, countryCode, flow, product, socialId);
		
		// A null map means no custom parameters. Custom entries are added after the common set.
		if(customParameters != null) {
			addQueryParameters(httpService, customParameters);
		}
		
		httpService.execute();
	}

	public void trackFlowEvent(final String countryCode, final String flow, final String product, final String socialId) {
		// Same request as the five-argument overload, without custom parameters.
		trackFlowEvent(countryCode, flow, product, socialId, null);	
	}
	
	private void setCommonParameters(HttpService httpService, final String countryCode, final String flow, final String product, final String socialId) {
		Map<String, String> commonParameters = UpaUtils.buildCommonsParameters(countryCode, flow, product, socialId);
		addQueryParameters(httpService, commonParameters);
	}

	private void addQueryParameters(HttpService httpService, Map<String, String> commonParameters) {
		// Each map entry becomes one query parameter. Their order follows the map's iteration
		// order, which a HashMap does not define.
		for (Map.Entry<String, String> headerParameter : commonParameters.entrySet()) {
			httpService.addQueryParameter(headerParameter.getKey(), headerParameter.getValue());
		}
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return false;
	}

	@Override
	protected List<HttpServiceProcessor> getHttpServiceProcessors() {
		return Lists.newArrayList((HttpServiceProcessor)UpaResponseProcessor.get());
	}

	@Override
	protected Server getServer() {
		return SERVER_URL;
	}
	
	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... objects) {
		return null;
	}
}
