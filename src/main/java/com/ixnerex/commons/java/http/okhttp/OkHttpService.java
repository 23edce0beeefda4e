/*
 * Turns the state gathered by AbstractHttpService into one OkHttp call. doExecute copies headers,
 * user agent and body into a Request, sends it on a client built for that call, and keeps the
 * Response so doFinally can close it. The returned wrapper reads from that same Response, so its
 * stream is usable only until doFinally runs.
 */
package com.ixnerex.commons.java.http.okhttp;

import com.ixnerex.commons.java.http.AbstractHttpService;
import com.ixnerex.commons.java.http.HttpMethod;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a request with OkHttp. The body is sent as JSON unless a Content-Type header says
 * otherwise.
 */
public class OkHttpService extends AbstractHttpService {

	static final String JSON_MIME_TYPE = "application/json; charset=utf-8";
	static final String FORM_URLENCODED_MIME_TYPE = "application/x-www-form-urlencoded";

	/**
	 * The shared base client; newBuilder in createClient reuses its connection pool and dispatcher
	 * and changes only the timeouts.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient();

	private Response response;

	public OkHttpService(HttpMethod httpMethod, Server server, List<Object> urlSegments, List<HttpServiceProcessor> httpServiceProcessors) {
		super(httpMethod, server, urlSegments, httpServiceProcessors);
	}

	private OkHttpClient createClient() {
		OkHttpClient.Builder builder = CLIENT.newBuilder();
		// Timeouts are in milliseconds; a null setting keeps the base client's default.
		if (getConnectionTimeout() != null) {
			builder.connectTimeout(getConnectionTimeout(), TimeUnit.MILLISECONDS);
		}
		if (getReadTimeout() != null) {
			builder.readTimeout(getReadTimeout(), TimeUnit.MILLISECONDS);
		}
		if (getWriteTimeout() != null) {
			builder.writeTimeout(getWriteTimeout(), TimeUnit.MILLISECONDS);
		}
		return builder.build();
	}

	@Override
	protected HttpResponseWrapper doExecute(String url) throws IOException {
		Request.Builder builder = new Request.Builder().url(url);
		for (Map.Entry<String, String> each : getHeaders().entrySet()) {
			builder.header(each.getKey(), each.getValue());
		}
		if (getUserAgent() != null) {
			// Set after the loop, and header replaces earlier values, so setUserAgent wins over an
			// added User-Agent header.
			builder.header(USER_AGENT_HEADER, getUserAgent());
		}
		RequestBody requestBody = null;
		// OkHttp rejects a GET that has a body and a POST, PUT or PATCH that has none, so the body
		// methods send an empty body when none is set; a DELETE carries a body only when one is
		// given, always as JSON.
		if (getHttpMethod() != HttpMethod.GET && getHttpMethod() != HttpMethod.DELETE) {
			String contentType = getHeaderValue(CONTENT_TYPE_HEADER);
			// A Content-Type header, such as the form type set by OkHttpServiceFactory, overrides
			// the JSON default.
			MediaType mediaType = MediaType.parse(contentType != null ? contentType : JSON_MIME_TYPE);
			requestBody = RequestBody.create(getBody() != null ? getBody() : "", mediaType);
		} else if (getHttpMethod() == HttpMethod.DELETE && getBody() != null) {
			requestBody = RequestBody.create(getBody(), MediaType.parse(JSON_MIME_TYPE));
		}
		builder.method(getHttpMethod().name(), requestBody);
		response = createClient().newCall(builder.build()).execute();
		return new OkHttpResponseWrapper(response);
	}

	@Override
	protected void doFinally() {
		if (response != null) {
			response.close();
		}
	}

	private static class OkHttpResponseWrapper extends HttpResponseWrapper {

		private final Response response;

		OkHttpResponseWrapper(Response response) {
			this.response = response;
		}

		@Override
		public int getStatusCode() {
			return response.code();
		}

		@Override
		public String getStatusReason() {
			return response.message();
		}

		@Override
		public String getHeader(String name) {
			return response.header(name);
		}

		@Override
		public InputStream getInputStream() {
			return response.body() != null ? response.body().byteStream() : null;
		}
	}
}
