package com.ixnerex.commons.java.http;

import java.util.ArrayList;
import java.util.List;

/**
 * A single production server given by its base URL (host and path, without scheme), over SSL and with no processors.
 */
public class DefaultServer implements Server {

	private final String baseUrl;

	public DefaultServer(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	@Override
	public String getName() {
		return baseUrl;
	}

	@Override
	public String getBaseUrl() {
		return baseUrl;
	}

	@Override
	public Boolean isProduction() {
		return true;
	}

	@Override
	public Boolean supportsSsl() {
		return true;
	}

	/**
	 * There is only this server to choose from.
	 */
	@Override
	public Server instance(String name) {
		return this;
	}

	@Override
	public List<HttpServiceProcessor> getHttpServiceProcessors() {
		return new ArrayList<HttpServiceProcessor>();
	}
}
