package com.ixnerex.commons.java.http;

import com.ixnerex.commons.java.http.parser.Parser;

import java.util.Collection;

/**
 * One HTTP request to a {@link Server}: its URL segments, query parameters and headers, executed
 * once and parsed with a {@link Parser}.
 */
public interface HttpService {

	String HTTPS_PROTOCOL = "https";
	String HTTP_PROTOCOL = "http";
	String ACCEPT_ENCODING_HEADER = "Accept-Encoding";
	String CONTENT_ENCODING_HEADER = "Content-Encoding";
	String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
	String GZIP_ENCODING = "gzip";
	String ACCEPT_HEADER = "Accept";
	String CONTENT_TYPE_HEADER = "Content-Type";
	String USER_AGENT_HEADER = "User-Agent";
	String QUESTION_MARK = "?";
	String EQUALS = "=";
	String AMPERSAND = "&";

	/**
	 * Sends the request and parses the response.
	 */
	<T> T execute(Parser parser);

	/**
	 * Sends the request, ignoring the response body.
	 */
	void execute();

	void addHeader(String name, String value);

	String getHeaderValue(String name);

	void addQueryParameter(String name, Object value);

	/**
	 * Adds the values joined by commas.
	 */
	void addQueryParameter(String name, Collection<?> values);

	void addUrlSegment(Object segment);

	void addHttpServiceProcessor(HttpServiceProcessor httpServiceProcessor);

	void setConnectionTimeout(Integer connectionTimeout);

	void setReadTimeout(Integer readTimeout);

	void setWriteTimeout(Integer writeTimeout);

	void setUserAgent(String userAgent);

	void setSsl(Boolean ssl);

	/**
	 * @return the full URL, with the query parameters
	 */
	String getUrl();

	/**
	 * @return the URL after the server's base URL
	 */
	String getUrlSuffix();

	/**
	 * @return the response of the last execution, or null before it
	 */
	HttpResponseWrapper getHttpResponseWrapper();
}
