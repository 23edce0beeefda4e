/*
 * Builds a request from a Server, a method, URL segments, query parameters and headers, and then
 * runs it. execute first calls each processor's beforeExecute and builds the URL. The subclass
 * then sends the request, and an IOException from it is wrapped in a ConnectionException. Each
 * processor's afterExecute then sees the response before it is parsed. doFinally runs on every
 * path.
 */
package com.ixnerex.commons.java.http;

import com.ixnerex.commons.java.exception.ConnectionException;
import com.ixnerex.commons.java.http.parser.Parser;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the URL, headers and body of a request and runs the {@link HttpServiceProcessor}s around
 * its execution: processors add headers before it and validate the response after it. Subclasses
 * send the request with an HTTP client.
 */
public abstract class AbstractHttpService implements BodyEnclosingHttpService {

	protected static final Logger LOGGER = LoggerUtils.getLogger(AbstractHttpService.class);

	private static final String URL_SEPARATOR = "/";

	private final Server server;
	private final HttpMethod httpMethod;
	private final List<Object> urlSegments = new ArrayList<>();
	private final Map<String, String> queryParameters = new LinkedHashMap<>();
	private final Map<String, String> headers = new LinkedHashMap<>();
	private final List<HttpServiceProcessor> httpServiceProcessors = new ArrayList<>();
	private Boolean ssl;
	private Integer connectionTimeout;
	private Integer readTimeout;
	private Integer writeTimeout;
	private String userAgent;
	private String body;
	private HttpResponseWrapper httpResponseWrapper;

	public AbstractHttpService(HttpMethod httpMethod, Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		this.httpMethod = httpMethod;
		this.server = server;
		// SSL starts as whatever the server supports and setSsl can change it later; getUrl uses
		// https only for Boolean.TRUE, so null means http.
		this.ssl = server.supportsSsl();
		if (urlSegments != null) {
			for (Object each : urlSegments) {
				addUrlSegment(each);
			}
		}
		if (httpServiceProcessors != null) {
			// onInit runs here before the subclass constructor body, so a processor cannot yet
			// rely on subclass fields.
			for (HttpServiceProcessor each : httpServiceProcessors) {
				addHttpServiceProcessor(each);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T execute(Parser parser) {
		try {
			for (HttpServiceProcessor each : httpServiceProcessors) {
				each.beforeExecute(this);
			}
			String url = getUrl();
			LOGGER.debug("Executing " + httpMethod + " " + url);
			try {
				httpResponseWrapper = doExecute(url);
			} catch (IOException e) {
				throw new ConnectionException(e);
			}
			// A processor that throws here stops the call before parsing, and doFinally still
			// runs.
			for (HttpServiceProcessor each : httpServiceProcessors) {
				each.afterExecute(this, httpResponseWrapper);
			}
			// The cast is unchecked: if the parser returns another type, the caller fails with
			// ClassCastException at its assignment. With a null parser the stream is not read.
			return parser != null ? (T)parser.parse(httpResponseWrapper.getInputStream()) : null;
		} finally {
			doFinally();
		}
	}

	@Override
	public void execute() {
		execute(null);
	}

	/**
	 * Sends the request to the given URL.
	 */
	protected abstract HttpResponseWrapper doExecute(String url) throws IOException;

	/**
	 * Releases the response; runs after the execution, also when it fails.
	 */
	protected void doFinally() {
	}

	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	public Server getServer() {
		return server;
	}

	@Override
	public void addHeader(String name, String value) {
		// A null value is dropped; a second header with the same name replaces the first one but
		// keeps its first position.
		if (value != null) {
			headers.put(name, value);
		}
	}

	@Override
	public String getHeaderValue(String name) {
		return headers.get(name);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public void addQueryParameter(String name, Object value) {
		if (value != null) {
			queryParameters.put(name, value.toString());
		}
	}

	@Override
	public void addQueryParameter(String name, Collection<?> values) {
		// Joins the values with commas, so [1, 2, 3] becomes "1,2,3", a null element becomes
		// "null" and an empty collection gives an empty value.
		if (values != null) {
			StringBuilder joined = new StringBuilder();
			for (Object each : values) {
				if (joined.length() > 0) {
					joined.append(',');
				}
				joined.append(each);
			}
			queryParameters.put(name, joined.toString());
		}
	}

	public Map<String, String> getQueryParameters() {
		return queryParameters;
	}

	@Override
	public void addUrlSegment(Object segment) {
		if (segment != null) {
			String text = segment.toString();
			// A segment may hold several ones ("a/b"); each is kept apart.
			for (String each : text.split(URL_SEPARATOR)) {
				// Pieces left empty by leading, trailing or doubled slashes are skipped, so
				// "/a//b/" adds only "a" and "b".
				if (!each.isEmpty()) {
					urlSegments.add(each);
				}
			}
		}
	}

	@Override
	public void addHttpServiceProcessor(HttpServiceProcessor httpServiceProcessor) {
		// Duplicates are found by equals, so a processor that is already added is neither stored
		// again nor initialised again.
		if (httpServiceProcessor != null && !httpServiceProcessors.contains(httpServiceProcessor)) {
			httpServiceProcessors.add(httpServiceProcessor);
			httpServiceProcessor.onInit(this);
		}
	}

	@Override
	public void setConnectionTimeout(Integer connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public Integer getConnectionTimeout() {
		return connectionTimeout;
	}

	@Override
	public void setReadTimeout(Integer readTimeout) {
		this.readTimeout = readTimeout;
	}

	public Integer getReadTimeout() {
		return readTimeout;
	}

	@Override
	public void setWriteTimeout(Integer writeTimeout) {
		this.writeTimeout = writeTimeout;
	}

	public Integer getWriteTimeout() {
		return writeTimeout;
	}

	@Override
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getUserAgent() {
		return userAgent;
	}

	@Override
	public void setSsl(Boolean ssl) {
		this.ssl = ssl;
	}

	public Boolean isSsl() {
		return ssl;
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	@Override
	public String getUrl() {
		String protocol = Boolean.TRUE.equals(ssl) ? HTTPS_PROTOCOL : HTTP_PROTOCOL;
		return protocol + "://" + server.getBaseUrl() + getUrlSuffix();
	}

	@Override
	public String getUrlSuffix() {
		StringBuilder suffix = new StringBuilder();
		for (Object each : urlSegments) {
			// Segments are appended as given, without URL encoding.
			suffix.append(URL_SEPARATOR).append(each);
		}
		boolean first = true;
		for (Map.Entry<String, String> each : queryParameters.entrySet()) {
			// Names and values are form-encoded: "a b" becomes "a+b", "x&y" becomes "x%26y" and
			// the joined "1,2" becomes "1%2C2".
			suffix.append(first ? QUESTION_MARK : AMPERSAND).append(encode(each.getKey())).append(EQUALS).append(encode(each.getValue()));
			first = false;
		}
		return suffix.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every JVM supports UTF-8, so this branch exists only to satisfy the checked
			// exception.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public HttpResponseWrapper getHttpResponseWrapper() {
		// Null until doExecute first returns; each later execution overwrites it.
		return httpResponseWrapper;
	}

	@Override
	public String toString() {
		return httpMethod + " " + getUrl();
	}
}
