/*
 * Stands in for a real request. execute turns the URL segments into a file path, waits the
 * subclass's delay, opens that file from the app assets or the classpath, and parses its whole
 * text. Query parameters and headers are only stored so that getUrl and getHeaderValue can report
 * them; they never change which file answers. Subclasses supply the base path, extension and
 * delay, and may override getSuffix to pick a variant.
 */
package com.ixnerex.commons.java.http.mock;

import com.ixnerex.android.lifecycle.AppContextContainer;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.MultipartHttpService;
import com.ixnerex.commons.java.http.parser.Parser;
import com.ixnerex.commons.java.utils.FileUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers a request with a mock file of the app instead of calling the server (the HTTP mock mode
 * of the debug settings). The file is found by the URL segments: base path + segments joined by
 * "_" + optional suffix + extension.
 */
public abstract class AbstractMockHttpService implements MultipartHttpService {

	private static final Logger LOGGER = LoggerUtils.getLogger(AbstractMockHttpService.class);

	private static final String MOCK_SEPARATOR = "_";
	private static final String URL_SEPARATOR = "/";

	/**
	 * Kept as added; generateMockFilePath splits each one on / while getUrlSuffix prints them
	 * whole.
	 */
	private final List<Object> urlSegments = new ArrayList<>();
	/**
	 * Insertion-ordered; a repeated name replaces the value but keeps its first position.
	 */
	private final Map<String, String> parameters = new LinkedHashMap<>();
	private final Map<String, String> headers = new LinkedHashMap<>();
	private String body;

	public AbstractMockHttpService(Object... urlSegments) {
		if (urlSegments != null) {
			this.urlSegments.addAll(Arrays.asList(urlSegments));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T execute(Parser parser) {
		String filePath = generateMockFilePath(urlSegments);
		Integer sleepDuration = getHttpMockSleepDuration(urlSegments.toArray());
		if (sleepDuration != null && sleepDuration > 0) {
			try {
				// The delay is in seconds; multiplying by 1000L does the arithmetic in long, so
				// large values cannot overflow int.
				Thread.sleep(sleepDuration * 1000L);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and restores the interrupt flag, and the mock
				// is still answered.
				Thread.currentThread().interrupt();
			}
		}
		LOGGER.warn("Request " + getUrl() + " answered with the mock " + filePath);
		InputStream inputStream = openMockFile(filePath);
		if (inputStream == null) {
			// Raised when neither the assets nor the classpath have the file.
			throw new UnexpectedException("The mock file " + filePath + " does not exist");
		}
		try {
			// The parser always gets the whole file as a String, never the stream.
			return parser != null ? (T)parser.parse(FileUtils.toString(inputStream)) : null;
		} finally {
			FileUtils.safeClose(inputStream);
		}
	}

	private InputStream openMockFile(String filePath) {
		try {
			return AppContextContainer.getApplicationContext().getAssets().open(filePath);
		} catch (IOException | RuntimeException e) {
			// Assets fail with IOException when the file is missing, and with a RuntimeException
			// when no Android context is available; the class loader returns null if it has no
			// such resource.
			return getClass().getClassLoader().getResourceAsStream(filePath);
		}
	}

	@Override
	public void execute() {
		execute(null);
	}

	protected abstract Integer getHttpMockSleepDuration(Object... urlSegments);

	protected abstract String getMocksBasePath();

	protected abstract String getMocksExtension();

	protected String generateMockFilePath(List<Object> urlSegments) {
		StringBuilder path = new StringBuilder(getMocksBasePath());
		boolean first = true;
		for (Object each : urlSegments) {
			// Example: base mocks/json/ with segments /api/users and 42 gives
			// mocks/json/api_users_42; empty pieces from leading, trailing or doubled slashes are
			// skipped, so no separator is doubled.
			for (String segment : String.valueOf(each).split(URL_SEPARATOR)) {
				if (!segment.isEmpty()) {
					if (!first) {
						path.append(MOCK_SEPARATOR);
					}
					path.append(segment);
					first = false;
				}
			}
		}
		// getSuffix sees the path without the extension; a suffix v2 would give
		// mocks/json/api_users_42_v2 before the extension.
		String suffix = getSuffix(path.toString());
		if (suffix != null) {
			path.append(MOCK_SEPARATOR).append(suffix);
		}
		return path.append(getMocksExtension()).toString();
	}

	/**
	 * @param path the mock path built so far
	 * @return a suffix that picks a variant of the mock, or null for none
	 */
	protected String getSuffix(String path) {
		return null;
	}

	@Override
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	@Override
	public String getHeaderValue(String name) {
		return headers.get(name);
	}

	@Override
	public void addQueryParameter(String name, Object value) {
		parameters.put(name, String.valueOf(value));
	}

	@Override
	public void addQueryParameter(String name, Collection<?> values) {
		// Stored as the collection's toString, e.g. [1, 2].
		parameters.put(name, String.valueOf(values));
	}

	@Override
	public void addUrlSegment(Object segment) {
		urlSegments.add(segment);
	}

	@Override
	public void addHttpServiceProcessor(HttpServiceProcessor httpServiceProcessor) {
		// A mock answer is not validated.
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Parts, timeouts, user agent and SSL do not affect which mock answers, so these are ignored.
	 */
	@Override
	public void addJsonPart(String name, Object object) {
	}

	@Override
	public void addPart(String name, Object object, String destinationName) {
	}

	@Override
	public void addPart(String name, ByteArrayInputStream inputStream, String mimeType, String destinationName) {
	}

	@Override
	public void setConnectionTimeout(Integer connectionTimeout) {
	}

	@Override
	public void setReadTimeout(Integer readTimeout) {
	}

	@Override
	public void setWriteTimeout(Integer writeTimeout) {
	}

	@Override
	public void setUserAgent(String userAgent) {
	}

	@Override
	public void setSsl(Boolean ssl) {
	}

	@Override
	public String getUrl() {
		return "mock://" + getUrlSuffix();
	}

	@Override
	public String getUrlSuffix() {
		StringBuilder suffix = new StringBuilder();
		for (Object each : urlSegments) {
			suffix.append(URL_SEPARATOR).append(each);
		}
		if (!parameters.isEmpty()) {
			suffix.append('?').append(parameters);
		}
		return suffix.toString();
	}

	@Override
	public HttpResponseWrapper getHttpResponseWrapper() {
		// No response exists, so this stays null even after execute.
		return null;
	}
}
