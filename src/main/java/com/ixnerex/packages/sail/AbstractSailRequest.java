package com.ixnerex.packages.sail;

import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.packages.sail.domain.Header;

import java.util.List;

public abstract class AbstractSailRequest implements SailRequest {

	
	protected abstract HttpService getInnerService(SailRequestFactory sailRequestFactory);
	
	
	protected abstract List<Header> getHeaders();
	
	
	/**
	 * Subclasses build the base service. Headers are added first, then query parameters parsed
	 * from getUrl.
	 */
	@Override
	public HttpService getService(SailRequestFactory sailRequestFactory) {
		HttpService httpService = getInnerService(sailRequestFactory);
		addHeaders(httpService, getHeaders());
		addQueryParameters(httpService, getUrl());
		return httpService;
	}
	
	private void addHeaders(HttpService httpService, List<Header> headers) {
		for (Header header : headers) {
			httpService.addHeader(header.getName(), header.getValue());
		}
	}
	
	/**
	 * Only the text after the first '?' is read. For example, "x?a=1&b=2" adds a=1 and b=2. A
	 * pair without a value is added with an empty value.
	 */
	private void addQueryParameters(HttpService service, String url) {
		/* Add parameters */
		String[] queryParams = url.split("\\?");
		if(queryParams.length > 1) {
			queryParams = queryParams[1].split("&");
			String[] param;
			for (int i = 0; i < queryParams.length; i++) {
				param = queryParams[i].split("=");
				service.addQueryParameter(param[0], param.length > 1 ? param[1] : "");
			}
		}
	}
	
}
