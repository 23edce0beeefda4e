/*
 * Fixes only where the mocks live: segments users and 42 read mocks/json/users_42.json, while
 * subclasses still choose the delay for each request.
 */
package com.ixnerex.commons.java.http.mock;

/**
 * Mock answers read from the JSON files under mocks/json/.
 */
public abstract class JsonMockHttpService extends AbstractMockHttpService {

	private static final String MOCKS_BASE_PATH = "mocks/json/";
	private static final String MOCKS_EXTENSION = ".json";

	public JsonMockHttpService(Object... urlSegments) {
		super(urlSegments);
	}

	@Override
	protected String getMocksBasePath() {
		return MOCKS_BASE_PATH;
	}

	@Override
	protected String getMocksExtension() {
		return MOCKS_EXTENSION;
	}
}
